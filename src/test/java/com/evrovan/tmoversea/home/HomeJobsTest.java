package com.evrovan.tmoversea.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.FamilyManagerActivity;
import com.evrovan.tmoversea.activity.FeedBackActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.activity.MyCollectionDatasActivity;
import com.evrovan.tmoversea.activity.ParentsInfoActivity;
import com.evrovan.tmoversea.activity.SetActivity;
import com.evrovan.tmoversea.activity.WebActivity;
import com.evrovan.tmoversea.activity.SessionActivityTest;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.fragment.MyTabFragment;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.fragment.SocialFragment;
import com.evrovan.tmoversea.fragment.TimoFragment;
import com.evrovan.tmoversea.music.StorySupport;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen (issue 8), reached through the login: the tab host (the watch tab when the
 * permission allows it, with the chat's unread count as its badge, and switching tabs by their
 * indicators), the "me" tab (job 84) and the map header (job 32).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private HomeSupport home;

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    private static TabHost tabHost(HomeActivity activity) {
        return (TabHost) activity.findViewById(android.R.id.tabhost);
    }

    @Test
    public void theWatchTabOpensFirstWithTheUnreadChatsAndTheIndicatorsSwitchTabs() throws Exception {
        home = new HomeSupport("1,2");
        for (String id : new String[] {"m1", "m2"}) {
            ChatMsgBean msg = SessionActivityTest.message(id, home.watch.userId, home.account.userId, 1,
                    System.currentTimeMillis(), true, "hi");
            msg.setLoginuserid(home.account.userId);
            CacheDatabase.getInstance().saveChatMessage(msg);
        }
        HomeActivity activity = home.openHome();

        TabHost tabs = tabHost(activity);
        TabWidget bar = tabs.getTabWidget();
        assertEquals("timo", tabs.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("timo") instanceof TimoFragment);
        assertEquals(View.VISIBLE, bar.getChildTabViewAt(0).getVisibility());
        assertEquals("2", ((TextView) bar.getChildTabViewAt(0).findViewById(R.id.tab_badge)).getText().toString());

        bar.getChildTabViewAt(1).performClick();
        assertEquals("social", tabs.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("social").isVisible());
        bar.getChildTabViewAt(2).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("i") instanceof MyTabFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("i").isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("social").isDetached());
    }

    @Test
    public void withoutTheWatchPermissionTheWatchTabIsHiddenAndTheFeedOpens() throws Exception {
        home = new HomeSupport("2");
        HomeActivity activity = home.openHome();

        TabHost tabs = tabHost(activity);
        assertEquals("social", tabs.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("social") instanceof SocialFragment);
        assertEquals(View.GONE, tabs.getTabWidget().getChildTabViewAt(0).getVisibility());
    }

    private static View tab(HomeActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void theMeTabKeepsTheBindStatusesAndRefreshesTheConfig() throws Exception {
        home = new HomeSupport("1,2");
        JSONObject connected = new JSONObject().put("binded", 1).put("connected", 1).put("open", 1);
        home.backend.home.setBindStatus(home.account, connected);
        home.backend.home.setDeviceStatus(home.account, connected);
        HomeActivity activity = home.openHome();
        ConfigInfoBean stale = new ConfigInfoBean();
        stale.setHttp_port("1");
        BindStatusUtil.saveConfigInfo(activity, stale);

        tabHost(activity).getTabWidget().getChildTabViewAt(2).performClick();
        View me = tab(activity, "i");
        String userId = home.account.userId;
        StorySupport.await(() -> BindStatusUtil.getSelfBindStatus(userId) != null
                && BindStatusUtil.getPeerBindStatus(userId) != null
                && String.valueOf(home.backend.port()).equals(BindStatusUtil.getConfigInfo().getHttp_port()));
        assertEquals(1, BindStatusUtil.getPeerBindStatus(userId).getConnected());
        assertEquals(1, BindStatusUtil.getSelfBindStatus(userId).getBinded());
        assertEquals(View.VISIBLE, me.findViewById(R.id.rl_favorite).getVisibility());
    }

    @Test
    public void theMeTabsRowsOpenTheirScreens() throws Exception {
        home = new HomeSupport("1,2");
        HomeActivity activity = home.openHome();
        tabHost(activity).getTabWidget().getChildTabViewAt(2).performClick();
        View me = tab(activity, "i");
        // a user without a photo has the placeholder
        assertEquals(R.drawable.gallery_placeholder,
                shadowOf(((ImageView) me.findViewById(R.id.avatar_view)).getDrawable()).getCreatedFromResId());

        Object[][] rows = {
            {R.id.member_card_layout, ParentsInfoActivity.class},
            {R.id.rl_family_manager, FamilyManagerActivity.class},
            {R.id.rl_favorite, MyCollectionDatasActivity.class},
            {R.id.question_list_layout, HowDownAppActivity.class},
            {R.id.feedback_layout, FeedBackActivity.class},
            {R.id.rl_custom_story, BasePageFragActivity.class},
            {R.id.rl_system_setting, SetActivity.class},
            {R.id.rl_activity, WebActivity.class},
        };
        Intent opened = null;
        for (Object[] row : rows) {
            me.findViewById((Integer) row[0]).performClick();
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
        }
        // the signed web page: the user's id, token and signature on the config's web address
        String url = opened.getStringExtra("url");
        assertTrue(url, url.contains("/u/as/login_app?") && url.contains("id=" + home.account.userId)
                && url.contains("sig="));
    }

    @Test
    public void theMapHeaderShowsTheWatchsLastPositionAndATapOpensTheLocation() throws Exception {
        home = new HomeSupport("1,2");
        home.backend.home.putPosition(home.watch.userId, new JSONObject().put("lat", 39.9921).put("lon", 116.3249)
                .put("status", 0).put("location", "Haidian Park").put("location_time", System.currentTimeMillis()));
        HomeActivity activity = home.openHome();
        // the family page loads the members, the watch among them; back home the watch tab has it
        TabHost tabs = tabHost(activity);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        tab(activity, "i").findViewById(R.id.rl_family_manager).performClick();
        ActivityController<FamilyManagerActivity> family = Robolectric.buildActivity(FamilyManagerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        StorySupport.await(() -> MemberDeviceUtils.getBoundMembers().size() == 1);
        family.pause().stop().destroy();
        tabs.getTabWidget().getChildTabViewAt(0).performClick();

        final TextView time = (TextView) activity.findViewById(R.id.map_manager_time);
        StorySupport.await(() -> time.getText().toString().endsWith("Haidian Park"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_header_status).getVisibility());

        View map = activity.getSupportFragmentManager().findFragmentByTag("map").getChildFragmentManager()
                .findFragmentByTag("mapFragment").getView();
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(home.watch.userId, location.getStringExtra("user_id"));
    }
    @Test
    public void theWatchsRowOpensItsPageWithTheRecordsTheLoginBrought() throws Exception {
        home = new HomeSupport("1,2");
        home.watch.device.put("deviceId", "861234").put("validDate", "2027-03-01");
        HomeActivity activity = home.openHome();

        tab(activity, "timo").findViewById(R.id.timo_watch_row).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        BasePageFragActivity watchPage = Robolectric.buildActivity(BasePageFragActivity.class, page).setup().get();
        assertTrue(((TextView) watchPage.findViewById(R.id.teemo_code_text)).getText().toString().endsWith("861234"));
        assertTrue(((TextView) watchPage.findViewById(R.id.expire_date)).getText().toString().endsWith("2027-03-01"));
        assertEquals(View.VISIBLE, watchPage.findViewById(R.id.renewal_row).getVisibility());
    }

    @Test
    public void aColdStartOfALoggedInUserGoesHome() throws Exception {
        home = new HomeSupport("1,2");
        home.openHome();
        AppGlobals.currentUserInfo = new AllUserInfo();

        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        main.setClassName(launcher.packageName, launcher.name);
        Intent next = HealthSupport.next(HealthSupport.closePermissionPrompt(HealthSupport.open(main)));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AppGlobals.currentUserInfo.deviceBeans.size());
    }
}
