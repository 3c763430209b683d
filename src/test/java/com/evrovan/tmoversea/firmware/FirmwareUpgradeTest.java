package com.evrovan.tmoversea.firmware;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.CommonDialogActivity;
import com.evrovan.tmoversea.activity.FirmwareVersionActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.bean.FrimVersionUpgradeBean;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 42: the watch's firmware as the watch page's firmware row opens it: the new version the
 * server offers and the versions the watch had, an upgrade asked for on the server and its
 * progress as the watch reports it (TCP 61), a finished download's prompt to install.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    private FirmwareSupport support;
    private TcpServerStandIn tcp;
    private TCPService service;
    private final List<ActivityController<FirmwareVersionActivity>> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            tcp.stop();
        }
        support.stop();
        // a firmware screen left open would hear the next test's watch progress
        for (ActivityController<FirmwareVersionActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The firmware screen the intent names, opened as the app would open it. */
    private FirmwareVersionActivity firmware(Intent intent) {
        screens.add(Robolectric.buildActivity(FirmwareVersionActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The newest firmware the server offers the watch (state 0: not asked for yet). */
    private void offerFirmware() throws Exception {
        support.backend.watch.setFirmwareUpdate(support.watchId, new JSONObject().put("version", "2.1.0")
                .put("content", "Faster steps").put("state", 0).put("preupdate_tips", "Charge the watch first")
                .put("updating_tips", "The watch is downloading").put("updaterror_tips", "Try again later"));
    }

    /** The TCP service logged in to the TCP stand-in. */
    private void connectTcp() throws Exception {
        tcp = new TcpServerStandIn(support.backend);
        tcp.start();
        tcp.pointAppHere();
        service = Robolectric.buildService(TCPService.class).create().get();
        TcpConnectionStarter.connect(service);
        await(() -> tcp.loggedInCount() == 1);
    }

    @Test
    public void theFirstVisitListsTheFetchedHistoryAndAnUpgradeShowsTheWatchsProgress() throws Exception {
        support = new FirmwareSupport(false);
        offerFirmware();
        support.backend.watch.addFirmwareVersion(support.watchId, new JSONObject().put("firmware_version", "1.0.3")
                .put("firmware_title", "First release").put("firmware_content", "Steps").put("firmwareLastStamp", 1767225600000L));
        BasePageFragActivity page = support.loginAndOpenWatchPage();
        await(() -> !AppPreferences.getInstance().getUpdateVersion(support.watchId).isEmpty());
        page.findViewById(R.id.firmware_row).performClick();
        FirmwareVersionActivity screen = firmware(next(page));
        assertEquals("New version 2.1.0 available", text(screen, R.id.baby_firmware_new_version));
        assertEquals("Update now", text(screen, R.id.baby_firmware_upgrade_btn));
        // the versions the watch had, fetched on this first visit, are listed
        ViewGroup history = screen.findViewById(R.id.firmwareContainer);
        await(() -> history.getChildCount() == 1);
        assertEquals("First release", ((TextView) history.getChildAt(0).findViewById(R.id.firm_version_update_des)).getText().toString());
        screen.findViewById(R.id.baby_firmware_upgrade_btn).performClick();
        await(() -> support.backend.watch.firmwareState(support.watchId) == 1);
        connectTcp();
        tcp.send(61, new JSONObject().put("from_user_id", support.watchId).put("update_state", 2).put("download_percent", 40));
        await(() -> "Updating 40%".equals(text(screen, R.id.baby_firmware_progress_text)));
        assertEquals(40, ((ProgressBar) screen.findViewById(R.id.baby_firmware_progress_bar)).getProgress());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.baby_firmware_progress_bar).getVisibility());
    }

    @Test
    public void theWatchsProgressShowsAlsoWithNoUpdateOfferedToThisPhone() throws Exception {
        // the upgrade was asked for elsewhere: this phone holds no update for the watch
        support = new FirmwareSupport(false);
        BasePageFragActivity page = support.loginAndOpenWatchPage();
        page.findViewById(R.id.firmware_row).performClick();
        FirmwareVersionActivity screen = firmware(next(page));
        connectTcp();
        tcp.send(61, new JSONObject().put("from_user_id", support.watchId).put("update_state", 2).put("download_percent", 30));
        await(() -> "Updating 30%".equals(text(screen, R.id.baby_firmware_progress_text)));
        tcp.send(61, new JSONObject().put("from_user_id", support.watchId).put("update_state", 1));
        await(() -> screen.findViewById(R.id.baby_firmware_progress_bar).getVisibility() == View.GONE);
        assertEquals(screen.getString(R.string.firmware_download_ready), text(screen, R.id.baby_firmware_upgrade_btn));
    }

    @Test
    public void aFinishedDownloadAsksToInstallOnlyWhenTheWatchSaysSo() throws Exception {
        support = new FirmwareSupport(true);
        connectTcp();
        tcp.send(61, new JSONObject().put("from_user_id", support.watchId).put("update_state", 3).put("alert", 0));
        tcp.send(61, new JSONObject().put("from_user_id", support.watchId).put("update_state", 3).put("alert", 1)
                .put("brief_updates", "Steps and maps"));
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(service).getNextStartedActivity()) != null);
        Intent prompt = started[0];
        assertEquals(CommonDialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("Lily Watch firmware upgrade\nSteps and maps", prompt.getStringExtra("content"));

        CommonDialogActivity dialog = (CommonDialogActivity) HealthSupport.open(prompt);
        dialog.findViewById(R.id.ok_textview).performClick();
        Intent firmware = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FirmwareVersionActivity.class.getName(), firmware.getComponent().getClassName());
        assertEquals(support.watchId, firmware.getStringExtra("UserId"));
    }

    @Test
    public void aFailedUpgradeIsOfferedAgainAndOtherWatchesProgressIsLeft() throws Exception {
        support = new FirmwareSupport(true);
        offerFirmware();
        AppPreferences.getInstance().setUpdateVersion(new JSONObject().put("version", "2.1.0").put("state", 2)
                .put("download_percent", 10).put("updaterror_tips", "Try again later").toString(), support.watchId);
        FirmwareVersionActivity screen = firmware(new Intent(RuntimeEnvironment.getApplication(),
                FirmwareVersionActivity.class).putExtra("UserId", support.watchId));
        assertEquals("Updating 10%", text(screen, R.id.baby_firmware_progress_text));

        progress(other("60001", 2));
        assertEquals("Updating 10%", text(screen, R.id.baby_firmware_progress_text));
        progress(other(support.watchId, -1));
        assertTrue(screen.findViewById(R.id.baby_firmware_upgrade_btn).isEnabled());
        assertEquals("Try again later", text(screen, R.id.baby_firmware_tips));
        assertEquals(View.GONE, screen.findViewById(R.id.baby_firmware_progress_bar).getVisibility());
    }

    @Test
    public void aFirmwarePushOpensTheScreenWhoseBackGoesHomeWithTheVersionSeen() throws Exception {
        support = new FirmwareSupport(true);
        AppPreferences.getInstance().setUpdateVersion(new JSONObject().put("version", "2.1.0").put("state", 0).toString(), support.watchId);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("example.app.push.message").setPackage(app.getPackageName()).putExtra("from", "xiaomi")
                .putExtra("message", "{\"page\":\"vxpUpdated\",\"user_id\":\"" + support.watchId + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        FirmwareVersionActivity screen = firmware(shadowOf(app).getNextStartedActivity());
        assertEquals("New version 2.1.0 available", text(screen, R.id.baby_firmware_new_version));

        screen.findViewById(R.id.back).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().isUserFlag(support.watchId, "2.1.0"));
    }

    private static FrimVersionUpgradeBean other(String watchId, int state) {
        FrimVersionUpgradeBean upgrade = new FrimVersionUpgradeBean();
        upgrade.from_user_id = watchId;
        upgrade.update_state = state;
        upgrade.download_percent = 70;
        return upgrade;
    }

    /** The watch's progress as the TCP service hands it on (TCP 61). */
    private static void progress(FrimVersionUpgradeBean upgrade) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("com.evrovan.x1.tcp.action.upgrade.progress").putExtra("FrimVersionUpgrade", upgrade));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
