package com.evrovan.tmoversea.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * What the social tests share: HealthSupport's stand-in, parent and watch ("Lily"), with the data
 * managers given this test's application and preferences (they keep the first test's), the
 * login from the launcher to the watch's page and a function of it, the screen a screen started,
 * its texts.
 */
public final class SocialSupport {
    public final HealthSupport health;
    final String watchId;
    private final Context keptContext;
    private final AppPreferences keptPreferences;

    public SocialSupport() throws Exception {
        health = new HealthSupport();
        watchId = health.watch.userId;
        keptContext = BaseDataManager.context;
        keptPreferences = BaseDataManager.preferences;
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        BaseDataManager.preferences = AppPreferences.getInstance();
    }

    public void stop() throws Exception {
        health.stop();
        BaseDataManager.context = keptContext;
        BaseDataManager.preferences = keptPreferences;
    }

    /**
     * After a login from the launcher, the watch's page as the home's watch tab opens it (the
     * watch, a T2, bound and online as the stand-in's user info answers it) and the screen its
     * grid's function opens.
     */
    Activity loginAndOpenWatchFunction(String function) throws Exception {
        return HealthSupport.open(loginAndTapWatchFunction(function));
    }

    /** As loginAndOpenWatchFunction, the screen's intent. */
    Intent loginAndTapWatchFunction(String function) throws Exception {
        Activity watchPage = loginAndOpenWatchPage();
        GridView grid = watchPage.findViewById(R.id.more_function_grid_view);
        int item = WatchPageSupport.texts(grid).indexOf(function);
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
        return shadowOf(watchPage).getNextStartedActivity();
    }

    /** The launcher, the login, then a tap on the watch in the home's watch tab: the watch's page. */
    Activity loginAndOpenWatchPage() throws Exception {
        Activity home = loginAndOpenHome();
        ViewGroup watches = home.findViewById(R.id.timo_watch_list);
        HealthSupport.await(() -> watches.getChildCount() == 1);
        watches.getChildAt(0).findViewById(R.id.timo_watch_row).performClick();
        return openNext(home);
    }

    /** From the launcher through the login to the home screen (the watch a T2, the profile done). */
    public HomeActivity loginAndOpenHome() throws Exception {
        health.account.info.put("profile_completed", 1);
        health.watch.child.put("product_version", DeviceModel.T2.getCode());
        health.watch.device.put("product_version", DeviceModel.T2.getCode());
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().remove("token").commit();
        return (HomeActivity) HealthSupport.open(HealthSupport.loginFromTheLauncher(health.backend, health.account.mobile));
    }

    /** The screen the activity started, opened. */
    static Activity openNext(Activity from) throws Exception {
        return HealthSupport.open(shadowOf(from).getNextStartedActivity());
    }

    static Bundle watch(String watchId) {
        Bundle args = new Bundle();
        args.putString("user_id", watchId);
        return args;
    }

    /** Every text on the screen. */
    static List<String> texts(Activity screen) {
        return WatchPageSupport.texts(screen.getWindow().getDecorView());
    }
}
