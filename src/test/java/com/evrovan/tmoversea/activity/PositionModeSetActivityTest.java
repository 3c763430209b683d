package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 37: the location mode screen shows the watch's mode, and a tap on another mode moves the
 * check and sets it on the server; a mode the server refuses puts the check back.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionModeSetActivityTest {
    private BackendServer backend;
    private Accounts.Account account;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        account = backend.accounts.add("13800000001", "secret1");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account)).putString("userid", account.userId).commit();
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

    private void waitFor(PositionModeSetActivity activity, int mode) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (activity.positionMode != mode && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void tappingBatterySavingSetsItOnTheServer() throws Exception {
        PositionModeSetActivity activity = open(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_high_check).getVisibility());

        activity.findViewById(R.id.mode_battery_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mode_battery_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mode_high_check).getVisibility());
        waitFor(activity, 2);

        assertEquals(2, activity.positionMode);
        assertEquals(2, backend.location.positionMode("watch-1"));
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
