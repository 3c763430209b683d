package com.evrovan.tmoversea.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * What the health tests share: the backend stand-in with a logged-in parent whose family has a
 * watch (the member the health screens are about), opening screens, waiting for answers.
 */
public final class HealthSupport {
    public final BackendServer backend;
    public final Accounts.Account account;
    public final BindPaths.Watch watch;
    private final Field preferences;
    private final Object kept;

    public HealthSupport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        // The preferences keep the context of the first test that used them; each test gets its
        // own, and the tests after it get theirs back.
        preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        kept = preferences.get(null);
        preferences.set(null, new AppPreferences());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        backend = BackendServer.start();
        backend.pointAppHere();
        account = backend.accounts.add("13800000001", "secret1");
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account))
                .putString("userid", account.userId).commit();
        watch = backend.bind.addWatch("T100", "Lily", 1);
        backend.bind.found(watch, account, "mom");
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<>();
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = watch.userId;
        member.name = "Lily";
        AppGlobals.currentUserInfo.members.add(member);
    }

    public void stop() throws Exception {
        backend.stop();
        preferences.set(null, kept);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started, as the app would open it. */
    public static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + type.getSimpleName() + " started",
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return open(type, next);
    }

    /** Runs the main looper until the condition holds (an answer arrived), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", met);
    }
}
