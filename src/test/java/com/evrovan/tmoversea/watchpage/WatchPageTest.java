package com.evrovan.tmoversea.watchpage;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.await;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openWatchPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.signInWithWatch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.text;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.BackendServer;

import org.json.JSONObject;

import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 39, 40, 41 and 15: the watch page as the watch tab opens it shows the watch's id, QR code,
 * bind date and functions; its volume row sets the watch's volume and shows the watch's answer
 * (TCP 29), also once the page is back in front; shutting the watch down asks the server and
 * shows the watch offline once it answers (TCP 4); unbinding reports to the server and, on the
 * watch's unbind (TCP 28), clears the member.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPageTest {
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

    private static void broadcast(String action, String data) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(action).putExtra("DATA", data));
    }

    /** The page paused and resumed, once the answers its resume asks for are in. */
    private static void backInFront(BasePageFragActivity page) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        shadowOf(Looper.getMainLooper()).idle();
        HealthSupport.awaitAnswers();
    }

    @Test
    public void theWatchPageShowsTheWatch() throws Exception {
        signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
        BasePageFragActivity page = openWatchPage();
        View root = page.getWindow().getDecorView();

        assertEquals("T2 ID：860000000001", text(root, R.id.teemo_code_text));
        assertEquals("Bound on: 2026-01-02", text(root, R.id.bind_date_text));
        assertEquals("Unbind Mia's watch", text(root, R.id.free_bind_text));
        assertNotNull(((BitmapDrawable) ((ImageView) root.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap());
        assertEquals("Level 3", text(root, R.id.volume_text));
        assertEquals("Right hand", text(root, R.id.hands_text));
        List<String> functions = texts(root.findViewById(R.id.more_function_grid_view));
        assertTrue(functions.contains("Alarms"));
        assertTrue(functions.contains("SMS inbox"));
    }

    @Test
    public void theVolumeRowSetsTheWatchsVolumeAndShowsItsAnswer() throws Exception {
        signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
        BasePageFragActivity page = openWatchPage();
        View root = page.getWindow().getDecorView();

        root.findViewById(R.id.volume_row).performClick();
        AlertDialog levels = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = levels.getListView();
        list.performItemClick(list.getChildAt(4), 4, 4);
        await(() -> backend.watch.settings(WATCH_ID).optInt("volume") == 5);

        broadcast("com.evrovan.x1.tcp.action.VOLUME", "5");
        await(() -> "Level 5".equals(text(root, R.id.volume_text)));
        assertEquals(5, AppGlobals.currentUserInfo.deviceBeans.get(0).volume);

        // back in front, the page draws the row again from the server's device record
        backInFront(page);
        assertEquals("Level 5", text(root, R.id.volume_text));
    }

    @Test
    public void shuttingTheWatchDownShowsItOfflineWhenItAnswers() throws Exception {
        signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
        BasePageFragActivity page = openWatchPage();
        View root = page.getWindow().getDecorView();

        root.findViewById(R.id.shutdown_row).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress_bar).getVisibility());

        broadcast("com.evrovan.x1.tcp.action.SHUTDOWN", "shutdown");
        await(() -> root.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Offline", text(root, R.id.shutdown_label));
        assertFalse(root.findViewById(R.id.shutdown_row).isClickable());
    }

    @Test
    public void theRowsAnOfflineWatchGreysTakeTapsAgainOnceItIsBackOnline() throws Exception {
        signInWithWatch(backend, DeviceModel.T2.getCode(), 0);
        BasePageFragActivity page = openWatchPage();
        View root = page.getWindow().getDecorView();
        assertFalse(root.findViewById(R.id.shutdown_row).isClickable());
        assertFalse(root.findViewById(R.id.volume_row).isClickable());

        // the watch comes online; back in front, the page draws the rows from the server's record
        WatchPageSupport.watch.device.put("online", 1);
        backInFront(page);
        assertTrue(root.findViewById(R.id.shutdown_row).isClickable());
        assertTrue(root.findViewById(R.id.volume_row).isClickable());
    }

    @Test
    public void unbindingTheOnlyWatchClearsItWhenTheWatchIsUnbound() throws Exception {
        signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
        BasePageFragActivity page = openWatchPage();
        View root = page.getWindow().getDecorView();

        root.findViewById(R.id.free_bind_text).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(page.getString(R.string.unbind_telecom), text(confirm.getWindow().getDecorView(), R.id.dialog_content_txt));
        confirm.getWindow().findViewById(R.id.dialog_ok_btn).performClick();

        broadcast("com.evrovan.x1.tcp.action.UNBIND", WATCH_ID);
        await(page::isFinishing);
        assertEquals("0", AppGlobals.currentUserInfo.members.get(0).binded);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
