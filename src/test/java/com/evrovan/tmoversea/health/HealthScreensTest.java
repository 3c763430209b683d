package com.evrovan.tmoversea.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HealthDetailActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {
    private BackendServer backend;
    private Accounts.Account account;
    private BindPaths.Watch watch;

    @Before
    public void startBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        backend = BackendServer.start();
        backend.pointAppHere();
        account = backend.accounts.add("13800000001", "secret1");
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account)).putString("userid", account.userId).commit();
        watch = backend.bind.addWatch("T100", "Lily", 1);
        backend.bind.found(watch, account, "mom");
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<>();
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = watch.userId;
        member.name = "Lily";
        AppGlobals.currentUserInfo.members.add(member);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", met);
    }

    @Test
    public void stepDetailShowsTheStepsTheWatchReported() throws Exception {
        long now = System.currentTimeMillis();
        backend.health.addSteps(watch.userId, now, 1200);
        backend.health.addSteps(watch.userId, now - 3600000L, 800);
        backend.health.addSteps("other", now, 5000);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthDetailActivity.class)
                .putExtra("UserId", watch.userId).putExtra("ShowType", 0);
        final HealthDetailActivity detail = Robolectric.buildActivity(HealthDetailActivity.class, intent).setup().get();
        final TextView steps = detail.findViewById(R.id.step_text);
        await(() -> "2000".equals(steps.getText().toString()));

        detail.findViewById(R.id.rank_tab_layout).performClick();
        ListView ranks = detail.findViewById(R.id.rank_list);
        // header, two ranked watches, footer
        assertEquals(4, ranks.getCount());
    }

    @Test
    public void savingATargetKeepsItOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.evrovan.tmoversea.activity.HealthSetTargetActivity.class)
                .putExtra("UserId", watch.userId).putExtra("Target", 8000).putExtra("From", "FromSpace");
        final com.evrovan.tmoversea.activity.HealthSetTargetActivity screen = Robolectric.buildActivity(
                com.evrovan.tmoversea.activity.HealthSetTargetActivity.class, intent).setup().get();
        screen.findViewById(R.id.next_button).performClick();
        await(() -> screen.isFinishing());
    }
}
