package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 37: from the launcher, the watch page's location mode row opens the location mode screen;
 * a tap on another mode sets it on the server, and back on the watch page the row shows it. A
 * mode the server refuses puts the check back.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionModeSetActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private PositionModeSetActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionModeSetActivity.class)
                .putExtra("userid", "watch-1").putExtra("positionmode", mode);
        return Robolectric.buildActivity(PositionModeSetActivity.class, intent).setup().get();
    }

    @Test
    public void deviceOnlyChosenFromTheWatchPageIsSetAndShownThere() throws Exception {
        WatchPageSupport.signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
        BasePageFragActivity page = WatchPageSupport.openWatchPage();
        TextView row = page.findViewById(R.id.geographical_mode_text);
        assertEquals("High accuracy", row.getText().toString());
        page.findViewById(R.id.location_row).performClick();
        Intent toModes = shadowOf(page).getNextStartedActivityForResult().intent;
        PositionModeSetActivity modes = HealthSupport.open(PositionModeSetActivity.class, toModes);

        modes.findViewById(R.id.mode_device_layout).performClick();
        HealthSupport.await(() -> backend.location.positionMode(WatchPageSupport.WATCH_ID) == 3);
        modes.findViewById(R.id.back).performClick();
        shadowOf(page).receiveResult(toModes, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
        HealthSupport.await(() -> "Device only".equals(row.getText().toString()));
    }

    @Test
    public void aRefusedModePutsTheCheckBack() throws Exception {
        PositionModeSetActivity activity = open(3);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();

        activity.findViewById(R.id.mode_high_layout).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.mode_device_check).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_device_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mode_high_check).getVisibility());
        assertEquals(0, backend.location.positionMode("watch-1"));
    }
}
