package com.evrovan.tmoversea.watchpage;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.await;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.signInWithWatch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 52 and 53: from the watch's calls and SMS page, call blocking shows the blocked calls the
 * server lists and turns on for the watch; SMS blocking turns the stranger filter on.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsAndSmsTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private BasePageFragActivity openFromControl(int row) {
        Bundle args = new Bundle();
        args.putString("user_id", WATCH_ID);
        BasePageFragActivity control = openPage("timoControlForE1", args);
        control.findViewById(row).performClick();
        Intent next = shadowOf(control).getNextStartedActivity();
        return openPage(next.getStringExtra("BUNDLE_KEY_NAME"), next.getBundleExtra("BUNDLE_KEY_ARGS"));
    }

    @Test
    public void callBlockingListsBlockedCallsAndTurnsOn() throws Exception {
        backend.watch.addRecentCall(WATCH_ID, new JSONObject().put("phone", "13511112222").put("in", 3).put("stamp", 1000));
        backend.watch.addRecentCall(WATCH_ID, new JSONObject().put("phone", "13533334444").put("in", 1).put("stamp", 2000));
        BasePageFragActivity page = openFromControl(R.id.control_call_row);
        View root = page.getWindow().getDecorView();
        await(() -> texts(root).contains("13511112222"));
        assertTrue(!texts(root).contains("13533334444"));

        root.findViewById(R.id.switch_filter).performClick();
        await(() -> backend.watch.settings(WATCH_ID).optInt("contact_filter_closed") == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.number_filter).getVisibility());
    }

    @Test
    public void smsBlockingTurnsTheStrangerFilterOn() throws Exception {
        backend.watch.settings(WATCH_ID).put("accept_carrier_sms", 1);
        BasePageFragActivity page = openFromControl(R.id.control_sms_row);
        View root = page.getWindow().getDecorView();
        // the page has the watch's settings (a later answer would put the switches back)
        ImageView carrier = (ImageView) root.findViewById(R.id.carrier_sms_switch);
        await(() -> shadowOf(carrier.getDrawable()).getCreatedFromResId() == R.drawable.switch_off);
        root.findViewById(R.id.strange_sms_switch).performClick();
        await(() -> backend.watch.settings(WATCH_ID).optInt("strange_sms_filter") == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.strange_sms_tip).getVisibility());
    }
}
