package com.evrovan.tmoversea.firmware;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the firmware, alarm and scene tests share: a parent of the stand-in whose family has a
 * watch (a T2, online, firmware 1.0.3), logged in from the launcher, and the watch's page as the
 * home's watch tab opens it. The data managers and screens read this test's preferences and
 * application, and get back the ones they had when it stops.
 */
final class FirmwareSupport {
    static final String MOBILE = "13800000001";
    final HealthSupport start;
    final BackendServer backend;
    final String watchId;
    private final Context keptContext;
    private final AppPreferences keptPreferences;
    private final AppPreferences keptCache;
    private Intent home;

    /** Logged out (for a login from the launcher in the test) or logged in from the launcher. */
    FirmwareSupport(boolean loggedIn) throws Exception {
        start = new HealthSupport();
        backend = start.backend;
        watchId = start.watch.userId;
        start.account.info.put("profile_completed", 1).put("permission", "1,2");
        start.watch.child.put("product_version", DeviceModel.T2.getCode());
        start.watch.device.put("product_version", DeviceModel.T2.getCode()).put("deviceId", "860000000002").put("version", "1.0.3");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().remove("token").commit();
        keptContext = BaseDataManager.context;
        keptPreferences = BaseDataManager.preferences;
        keptCache = BaseActivity.dataCache;
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        BaseDataManager.preferences = AppPreferences.getInstance();
        BaseActivity.dataCache = AppPreferences.getInstance();
        if (loggedIn) {
            home = HealthSupport.loginFromTheLauncher(backend, MOBILE);
        }
    }

    void stop() throws Exception {
        start.stop();
        BaseDataManager.context = keptContext;
        BaseDataManager.preferences = keptPreferences;
        BaseActivity.dataCache = keptCache;
    }

    /** The login, then the watch's page as the home's watch tab opens it. */
    BasePageFragActivity loginAndOpenWatchPage() throws Exception {
        home = HealthSupport.loginFromTheLauncher(backend, MOBILE);
        return openWatchPage();
    }

    /** The home screen the login opened, and a tap on the watch's row of its watch tab. */
    BasePageFragActivity openWatchPage() throws Exception {
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.timo_watch_row).performClick();
        return (BasePageFragActivity) HealthSupport.open(HealthSupport.next(screen));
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
