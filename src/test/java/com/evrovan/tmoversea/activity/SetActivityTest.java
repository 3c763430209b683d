package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/**
 * Settings: confirming "clear the cache" empties the logged-in user's stored customer-service
 * chat, cached chat messages, files and in-memory lists, and leaves another user's chat alone;
 * reached from the launcher through the login and the me tab, it shows the app's version (job 85)
 * and logs out (job 10), which also drops the TCP connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @Rule
    public final BindFlowSupport.Backend backend = new BindFlowSupport.Backend();

    /** A parent whose family has a watch, logged in from the launcher; the settings the me tab opens. */
    static SetActivity openSettings(BackendServer server, String mobile) throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Accounts.Account account = server.accounts.add(mobile, "secret");
        account.info.put("profile_completed", 1).getJSONObject("profile").put("name", "Dad");
        server.bind.found(server.bind.addWatch("T" + mobile, "Lily", 1), account, "dad");
        HomeActivity home = open(HomeActivity.class, HealthSupport.loginFromTheLauncher(server, mobile));
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        home.getSupportFragmentManager().findFragmentByTag("i").getView().findViewById(R.id.rl_system_setting).performClick();
        return open(SetActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theSettingsShowTheAppsVersion() throws Exception {
        SetActivity settings = openSettings(backend.server, "13800000851");
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.setting_version)).getText().toString());
    }

    @Test
    public void loggingOutForgetsTheSessionDropsTheTcpConnectionAndGoesBackToTheLauncher() throws Exception {
        TcpServerStandIn tcp = new TcpServerStandIn(backend.server);
        tcp.start();
        tcp.pointAppHere();
        SetActivity settings = openSettings(backend.server, "13800000101");
        // the service the app started, as the system runs it
        ServiceController<TCPService> service = Robolectric.buildService(TCPService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        try {
            await(() -> tcp.loggedInCount() == 1);

            settings.findViewById(R.id.setting_logout).performClick();
            ShadowAlertDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();

            assertEquals("", AppPreferences.getInstance().getToken());
            assertEquals("", AppPreferences.getInstance().getUserId());
            await(() -> tcp.loggedInCount() == 0);
            Intent launcher = shadowOf(settings).getNextStartedActivity();
            assertEquals(settings.getPackageManager().getLaunchIntentForPackage(settings.getPackageName()).getComponent(),
                    launcher.getComponent());
            assertTrue(settings.isFinishing());
        } finally {
            TcpConnectionStarter.stop(service.get());
            tcp.stop();
        }
    }

    private static FeedBackBean feedBack(String id, String userId) {
        FeedBackBean bean = new FeedBackBean();
        bean.setId(id);
        bean.setUserid(userId);
        bean.setContent("hello");
        return bean;
    }

    @Test
    public void clearCacheConfirmEmptiesTheUsersStores() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DbTestSupport.freshDatabase(CacheDatabase.class, FeedBackDao.class);
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
        ConfigInfoBean config = new ConfigInfoBean();
        config.androidV.versionCode = "7";
        BindStatusUtil.saveConfigInfo(context, config);
        FeedBackDao.getInstance(context).insert(feedBack("f1", "42"));
        FeedBackDao.getInstance(context).insert(feedBack("f2", "43"));
        ChatMsgBean msg = SessionActivityTest.message("m1", "7", "42", 1, 1000L, true, "hi");
        CacheDatabase.getInstance().saveChatMessage(msg);
        AppGlobals.chatMessages.add(msg);
        AppGlobals.feedBackList.add(feedBack("f1", "42"));
        AppGlobals.feedBackCache.add(feedBack("f1", "42"));
        File userDir = new File(AppGlobals.rootDir + "42");
        userDir.mkdirs();
        File cached = new File(userDir, "photo.jpg");
        assertTrue(cached.createNewFile());

        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        activity.findViewById(R.id.setting_clear_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();

        assertTrue(FeedBackDao.getInstance(context).getFeedBacks("42").isEmpty());
        assertEquals(1, FeedBackDao.getInstance(context).getFeedBacks("43").size());
        assertTrue(CacheDatabase.getInstance().getMessages("7", 1, "42").isEmpty());
        assertFalse(cached.exists());
        assertTrue(AppGlobals.chatMessages.isEmpty());
        assertTrue(AppGlobals.feedBackList.isEmpty());
        assertTrue(AppGlobals.feedBackCache.isEmpty());
        assertFalse(dialog.isShowing());
        // the progress shows for a second
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_clear_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, activity.findViewById(R.id.setting_clear_progress).getVisibility());
    }
}
