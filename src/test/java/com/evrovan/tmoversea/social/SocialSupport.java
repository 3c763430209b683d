package com.evrovan.tmoversea.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the social tests share: HealthSupport's stand-in, parent and watch ("Lily"), with the data
 * managers given this test's application and preferences (they keep the first test's), the
 * login from the launcher to a function of the watch's page, the screen a screen started, its
 * texts.
 */
final class SocialSupport {
    final HealthSupport health;
    final String watchId;
    private final Context keptContext;
    private final AppPreferences keptPreferences;

    SocialSupport() throws Exception {
        health = new HealthSupport();
        watchId = health.watch.userId;
        keptContext = BaseDataManager.context;
        keptPreferences = BaseDataManager.preferences;
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        BaseDataManager.preferences = AppPreferences.getInstance();
    }

    void stop() throws Exception {
        health.stop();
        BaseDataManager.context = keptContext;
        BaseDataManager.preferences = keptPreferences;
    }

    /**
     * After a login from the launcher, the watch's page (as the watch tab opens it, the watch bound
     * and online as the family's answer and the watch's state leave it) and the screen its grid's
     * function opens.
     */
    Activity loginAndOpenWatchFunction(String function) throws Exception {
        health.account.info.put("profile_completed", 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().remove("token").commit();
        health.loginFromTheLauncher();
        UserInfo.Member member = AppGlobals.currentUserInfo.members.get(0);
        member.binded = "1";
        member.role_type = 1;
        member.product_version = DeviceModel.T2.getCode();
        DeviceBean device = new DeviceBean();
        device.user_id = watchId;
        device.deviceId = "860000000002";
        device.product_version = member.product_version;
        device.online = 1;
        AppGlobals.currentUserInfo.deviceBeans = new ArrayList<DeviceBean>();
        AppGlobals.currentUserInfo.deviceBeans.add(device);
        Bundle args = new Bundle();
        args.putSerializable("Device", device);
        BasePageFragActivity watchPage = WatchPageSupport.openPage("homeMoreFunction", args);
        GridView grid = watchPage.findViewById(R.id.more_function_grid_view);
        int item = WatchPageSupport.texts(grid).indexOf(function);
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
        return openNext(watchPage);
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
