package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch's headline news settings: turning the news on sets it on the server and keeps it for
 * the watch; a refused change puts the toggle back.
 */
@RunWith(RobolectricTestRunner.class)
public class TeemoNewsActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        ChatTestSupport.signIn(backend, "13800000005");
        DeviceBean watch = new DeviceBean();
        watch.user_id = "watch-1";
        AppGlobals.currentUserInfo.deviceBeans.clear();
        AppGlobals.currentUserInfo.deviceBeans.add(watch);
    }

    @After
    public void stopBackend() {
        backend.stop();
        AppGlobals.currentUserInfo.deviceBeans.clear();
    }

    private TeemoNewsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeemoNewsActivity.class)
                .putExtra("user_Id", "watch-1");
        TeemoNewsActivity activity = Robolectric.buildActivity(TeemoNewsActivity.class, intent).setup().get();
        ChatTestSupport.waitFor(() -> activity.switchLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.switchLayout.getVisibility());
        return activity;
    }

    @Test
    public void turningTheNewsOnSetsItForTheWatch() throws Exception {
        TeemoNewsActivity activity = open();

        activity.findViewById(R.id.switch_icon).performClick();
        ChatTestSupport.waitFor(() -> SupportDialogCallback.getHeadlineSwitch("watch-1") == 1);

        assertEquals(1, backend.watch.settings("watch-1").getInt("headline_switch"));
        assertEquals(1, SupportDialogCallback.getHeadlineSwitch("watch-1"));
        assertTrue(activity.laneImage.isEnabled());
    }

    @Test
    public void aRefusedChangePutsTheToggleBack() throws Exception {
        TeemoNewsActivity activity = open();
        ChatTestSupport.prefs().edit().putString("token", "expired").commit();

        activity.findViewById(R.id.switch_icon).performClick();
        assertEquals(1, activity.switchState);
        ChatTestSupport.waitFor(() -> activity.switchState == 0);

        assertEquals(0, activity.switchState);
        assertTrue(activity.laneImage.isEnabled());
    }
}
