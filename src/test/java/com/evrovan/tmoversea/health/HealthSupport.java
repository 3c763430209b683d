package com.evrovan.tmoversea.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.views.TextViewWithClean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the health tests share: the backend stand-in with a logged-in parent whose family has a
 * watch (the member the health screens are about), opening screens, waiting for answers, and the
 * login from the launcher (other areas' tests start from it too).
 */
public final class HealthSupport {
    static final String MOBILE = "13800000001";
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
        account = backend.accounts.add(MOBILE, "secret1");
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

    /** The screen the intent names, opened as the app would open it. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An Intent as another activity receives it: written to a Parcel and read back. */
    public static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * On a fresh install the splash first asks the system for the dangerous permissions the app
     * has not been granted; the user closes that prompt without granting them.
     */
    public static <T extends Activity> T closePermissionPrompt(T splash) {
        Intent prompt = shadowOf(splash).peekNextStartedActivity();
        if (prompt != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            shadowOf(splash).getNextStartedActivity();
        }
        return splash;
    }

    public static Intent next(Activity screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void enter(Activity screen, int id, String text) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(text);
    }

    /** From the launcher to the home screen, logging in with a password set anew. */
    public void loginFromTheLauncher() throws Exception {
        loginFromTheLauncher(backend, MOBILE);
    }

    /** From the launcher to the home screen, logging in with a password set anew; the home's intent. */
    public static Intent loginFromTheLauncher(BackendServer backend, String mobile) throws Exception {
        Intent home = loginByCodeFromTheLauncher(backend, mobile);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** From the launcher through the login with a password set anew; the screen it opens next. */
    public static Intent loginByCodeFromTheLauncher(BackendServer backend, String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        Activity login = open(next(closePermissionPrompt(open(main))));
        enter(login, R.id.phone_input, mobile);
        login.findViewById(R.id.tv_login).performClick();
        Activity password = open(next(login));
        password.findViewById(R.id.btn_forgotpsw).performClick();
        Activity phone = open(next(password));
        enter(phone, R.id.input_phone, mobile);
        phone.findViewById(R.id.btn_next).performClick();
        Activity code = open(next(phone));
        await(() -> backend.accounts.smsCode(mobile) != null);
        enter(code, R.id.input_code, backend.accounts.smsCode(mobile));
        enter(code, R.id.input_new_password, "secret2");
        code.findViewById(R.id.btn_done).performClick();
        return next(code);
    }

    /** The push channel's receiver hands a clicked message to the app. */
    public static Intent clickPush(String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("example.app.push.message").setPackage(app.getPackageName())
                .putExtra("from", "xiaomi").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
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

    /**
     * Runs the main looper until the app's requests are answered and their answers handled (an
     * answer that came late would undo what the test does next).
     */
    public static void awaitAnswers() throws Exception {
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().equals("com.evrovan.tmoversea.http.RequestThread")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
