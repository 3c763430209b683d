package com.evrovan.tmoversea.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.activity.HealthDetailActivity;
import com.evrovan.tmoversea.activity.HealthMedalActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.IndexActivity;
import com.evrovan.tmoversea.activity.MainActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.manager.DeviceType;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Issue 6: a clicked push is acknowledged and opens the page it names; a new push token reaches
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRouteTest {
    private BackendServer backend;
    private Accounts.Account account;
    private Application app;
    private Field preferences;
    private Object kept;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        // The preferences keep the context of the first test that used them; each test gets its
        // own, and the tests after it get theirs back.
        preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        kept = preferences.get(null);
        preferences.set(null, new AppPreferences());
        backend = BackendServer.start();
        backend.pointAppHere();
        account = backend.accounts.add("13800000001", "secret1");
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account))
                .putString("userid", account.userId).commit();
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<>();
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = "50001";
        member.name = "Lily";
        AppGlobals.currentUserInfo.members.add(member);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        preferences.set(null, kept);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        HealthSupport.await(condition);
    }

    /** The push channel's receiver hands a clicked message to the app, as it does on a phone. */
    private Intent click(String message) {
        app.sendBroadcast(new Intent("example.app.push.message").setPackage(app.getPackageName())
                .putExtra("from", "xiaomi").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aClickedSportPushIsAcknowledgedAndOpensTheStepDetail() throws Exception {
        Intent opened = click("{\"page\":\"sport\",\"user_id\":\"50001\",\"msg_id\":\"m1\"}");
        assertEquals(HealthDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("50001", opened.getStringExtra("UserId"));
        assertEquals(0, opened.getIntExtra("ShowType", -1));
        await(() -> backend.push.acks().contains("m1/2"));
    }

    @Test
    public void eachPageOpensItsScreen() throws Exception {
        Intent rank = click("{\"page\":\"rank\",\"user_id\":\"50001\"}");
        assertEquals(HealthDetailActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(1, rank.getIntExtra("ShowType", -1));

        Intent medal = click("{\"page\":\"medal\",\"user_id\":\"50001\",\"extra\":7}");
        assertEquals(HealthMedalActivity.class.getName(), medal.getComponent().getClassName());
        assertEquals(7, medal.getIntExtra("medalId", -1));

        Intent unknown = click("{\"page\":\"later\"}");
        assertEquals(HomeActivity.class.getName(), unknown.getComponent().getClassName());
        assertTrue(unknown.getBooleanExtra("PUSH", false));

        Intent broken = click("not json");
        assertEquals(IndexActivity.class.getName(), broken.getComponent().getClassName());
    }

    @Test
    public void withoutALoginAPushOpensTheLogin() {
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit().remove("token").commit();
        Intent opened = click("{\"page\":\"sport\",\"user_id\":\"50001\"}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aNewPushTokenIsSentToTheServer() throws Exception {
        app.sendBroadcast(new Intent("example.app.push.device_token").setPackage(app.getPackageName())
                .putExtra("from", "xiaomi").putExtra("device_token", "tok-1"));
        await(() -> "tok-1".equals(backend.push.deviceToken(account, DeviceType.XIAOMI.getValue())));
    }
}
