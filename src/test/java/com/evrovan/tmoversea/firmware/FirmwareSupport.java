package com.evrovan.tmoversea.firmware;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the firmware, alarm and scene tests share: a parent of the stand-in whose family has a
 * watch, logged in from the launcher, and the watch's page as the watch tab opens it. The data
 * managers and screens read this test's preferences and application, and get back the ones they
 * had when it stops.
 */
final class FirmwareSupport {
    static final String MOBILE = "13800000001";
    final HealthSupport start;
    final BackendServer backend;
    final String watchId;
    private final Context keptContext;
    private final AppPreferences keptPreferences;
    private final AppPreferences keptCache;

    /** Logged out (for a login from the launcher) or in (token and id stored). */
    FirmwareSupport(boolean loggedIn) throws Exception {
        start = new HealthSupport();
        backend = start.backend;
        watchId = start.watch.userId;
        start.account.info.put("profile_completed", 1);
        if (!loggedIn) {
            RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                    .edit().remove("token").commit();
        }
        keptContext = BaseDataManager.context;
        keptPreferences = BaseDataManager.preferences;
        keptCache = BaseActivity.dataCache;
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        BaseDataManager.preferences = AppPreferences.getInstance();
        BaseActivity.dataCache = AppPreferences.getInstance();
    }

    void stop() throws Exception {
        start.stop();
        BaseDataManager.context = keptContext;
        BaseDataManager.preferences = keptPreferences;
        BaseActivity.dataCache = keptCache;
    }

    /** The login, then the watch's page with the watch as the home's family load leaves it. */
    BasePageFragActivity loginAndOpenWatchPage() throws Exception {
        HealthSupport.loginFromTheLauncher(backend, MOBILE);
        DeviceBean device = new DeviceBean();
        device.user_id = watchId;
        device.deviceId = "860000000002";
        device.product_version = DeviceModel.T2.getCode();
        device.online = 1;
        device.version = "1.0.3";
        AppGlobals.currentUserInfo.deviceBeans.clear();
        AppGlobals.currentUserInfo.deviceBeans.add(device);
        UserInfo.Member member = AppGlobals.currentUserInfo.members.get(0);
        member.binded = "1";
        member.role_type = 1;
        member.product_version = device.product_version;
        Bundle args = new Bundle();
        args.putSerializable("Device", device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasePageFragActivity.class)
                .putExtra("BUNDLE_KEY_ARGS", args).putExtra("BUNDLE_KEY_NAME", "homeMoreFunction");
        return Robolectric.buildActivity(BasePageFragActivity.class, intent).setup().get();
    }

    /** A tap on the function in the page's grid; the screen it starts. */
    static Intent tapFunction(BasePageFragActivity page, FunctionItem function) throws Exception {
        GridView grid = page.findViewById(R.id.more_function_grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) == function) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return HealthSupport.next(page);
            }
        }
        fail("no " + function + " on the watch page");
        return null;
    }

    /** A tap on a time, then the time picked in the picker it opens. */
    static void pickTime(Activity screen, int id, int hour, int minute) {
        screen.findViewById(id).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }
}
