package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch's headline news settings as the watch page's grid opens them after a launcher login:
 * turning the news on sets it on the server and keeps it for the watch; the "Download news over
 * Wi-Fi only" row (job 47) sets the download lane; a refused change puts the toggle back.
 */
@RunWith(RobolectricTestRunner.class)
public class TeemoNewsActivityTest {
    private BackendServer backend;
    private Accounts.Account account;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        account = WatchPageSupport.signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The news settings from the watch page's grid, once the watch answered for the news switch. */
    private TeemoNewsActivity open() throws Exception {
        TeemoNewsActivity activity = (TeemoNewsActivity) WatchPageSupport.tapFunction(WatchPageSupport.openWatchPage(),
                FunctionItem.teemoNews);
        ChatTestSupport.waitFor(() -> activity.switchLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.switchLayout.getVisibility());
        return activity;
    }

    @Test
    public void turningTheNewsOnSetsItForTheWatch() throws Exception {
        TeemoNewsActivity activity = open();

        activity.findViewById(R.id.switch_icon).performClick();
        ChatTestSupport.waitFor(() -> SupportDialogCallback.getHeadlineSwitch(WATCH_ID) == 1);

        assertEquals(1, backend.watch.settings(WATCH_ID).getInt("headline_switch"));
        assertEquals(1, SupportDialogCallback.getHeadlineSwitch(WATCH_ID));
        assertTrue(activity.laneImage.isEnabled());
    }

    @Test
    public void theWifiOnlyRowShowsAndSetsTheDownloadLane() throws Exception {
        TeemoNewsActivity activity = open();
        assertEquals(View.VISIBLE, activity.laneLayout.getVisibility());

        activity.findViewById(R.id.lane_icon).performClick();
        ChatTestSupport.waitFor(() -> SupportDialogCallback.getHeadlineDataLane(WATCH_ID) == 1);

        assertEquals(1, backend.watch.settings(WATCH_ID).getInt("headline_data_lane"));
        assertTrue(activity.switchImage.isEnabled());
    }

    @Test
    public void aRefusedChangePutsTheToggleBack() throws Exception {
        TeemoNewsActivity activity = open();
        backend.accounts.expire(account.token);

        activity.findViewById(R.id.switch_icon).performClick();
        assertEquals(1, activity.switchState);
        ChatTestSupport.waitFor(() -> activity.switchState == 0);

        assertEquals(0, activity.switchState);
        assertTrue(activity.laneImage.isEnabled());
    }
}
