package com.evrovan.tmoversea.firmware;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.AlarmEditActivity;
import com.evrovan.tmoversea.activity.AlarmListViewActivity;
import com.evrovan.tmoversea.activity.AlarmRecordRingDialogActivity;
import com.evrovan.tmoversea.activity.AlarmRingActivity;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.storage.StorageInitializer;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * Job 43: the watch's alarms as the watch page opens them: alarms added for the watch one after
 * another are set on the server for its family and listed with their days, and one switched on
 * again gives no warning; the alarm list's rules and the recorded ring.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private FirmwareSupport support;
    private String familyId;

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /** A tap on the list's add button, then this time on the first days of the week, saved. */
    private static void addAlarm(AlarmListViewActivity list, int hour, int minute, int days) throws Exception {
        list.findViewById(R.id.empty_button).performClick();
        AlarmEditActivity edit = (AlarmEditActivity) HealthSupport.open(next(list));
        TimePicker time = edit.findViewById(R.id.alarm_time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        ViewGroup dayChecks = edit.findViewById(R.id.alarm_days);
        for (int i = 0; i < days; i++) {
            ((CheckBox) dayChecks.getChildAt(i)).setChecked(true);
        }
        edit.findViewById(R.id.alarm_save).performClick();
        await(edit::isFinishing);
    }

    @Test
    public void twoAlarmsAddedForTheWatchAreSetForItsFamilyAndListed() throws Exception {
        support = new FirmwareSupport(false);
        BasePageFragActivity page = support.loginAndOpenWatchPage();
        ActivityController<AlarmListViewActivity> controller = Robolectric.buildActivity(AlarmListViewActivity.class,
                FirmwareSupport.tapFunction(page, FunctionItem.alarm)).setup();
        AlarmListViewActivity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());

        addAlarm(list, 6, 45, 6);
        controller.pause().resume();
        ListView alarms = list.findViewById(R.id.alarm_listview);
        await(() -> alarms.getAdapter().getCount() == alarms.getHeaderViewsCount() + 1 + alarms.getFooterViewsCount());
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout).getVisibility());
        // the add button stays while the rows show
        assertTrue(list.findViewById(R.id.empty_button).isShown());
        addAlarm(list, 7, 30, 0);
        controller.pause().resume();
        await(() -> alarms.getAdapter().getCount() == alarms.getHeaderViewsCount() + 2 + alarms.getFooterViewsCount());

        JSONArray set = support.backend.watch.alarms(support.start.watch.family.getString("id"));
        assertEquals(2, set.length());
        assertEquals(405, set.getJSONObject(0).getInt("time"));
        assertEquals("1111110", set.getJSONObject(0).getString("days"));
        assertEquals(450, set.getJSONObject(1).getInt("time"));
        assertEquals(0, set.getJSONObject(1).getInt("repeat"));
        assertEquals(support.watchId, set.getJSONObject(1).getJSONArray("user_ids").getString(0));
        assertEquals("06:45", time(alarms, 0));
        assertEquals("07:30", time(alarms, 1));
        assertEquals("Mon Tue Wed Thu Fri Sat ", ((TextView) row(alarms, 0).findViewById(R.id.alarm_repeat)).getText().toString());

        // switched off and on again: the watch rings alarms, so no warning
        int dialogs = ShadowDialog.getShownDialogs().size();
        View first = row(alarms, 0);
        first.findViewById(R.id.alarm_switch).performClick();
        first.findViewById(R.id.alarm_switch).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static JSONObject alarm(String watchIds, int time, int repeat, int state, long date) throws Exception {
        return new JSONObject().put("time", time).put("days", repeat == 1 ? "1111100" : "0000000").put("repeat", repeat)
                .put("state", state).put("date", date).put("ring", 0).put("user_ids", new JSONArray(watchIds.split(",")));
    }

    /** The watch's alarm list opened with the family's alarms on the server; its rows. */
    private ListView openList(JSONObject... set) throws Exception {
        familyId = support.start.watch.family.getString("id");
        for (JSONObject alarm : set) {
            support.backend.watch.alarms(familyId).put(alarm);
        }
        AlarmListViewActivity list = (AlarmListViewActivity) HealthSupport.open(new Intent(RuntimeEnvironment.getApplication(),
                AlarmListViewActivity.class).putExtra("user_id", support.watchId));
        ListView rows = list.findViewById(R.id.alarm_listview);
        await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        return rows;
    }

    private static View row(ListView rows, int i) {
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
    }

    private static String time(ListView rows, int i) {
        return ((TextView) row(rows, i).findViewById(R.id.alarm_time)).getText().toString();
    }

    @Test
    public void theWatchsAlarmsAreKeptForWhenTheServerCannotBeReached() throws Exception {
        support = new FirmwareSupport(true);
        ListView rows = openList(alarm("60001", 360, 0, 0, 0), alarm(support.watchId, 420, 1, 1, 0));
        assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertEquals("07:00", time(rows, 0));
        assertEquals(2, BindStatusUtil.loadAlarms(RuntimeEnvironment.getApplication(), familyId).size());

        support.backend.stop();
        AlarmListViewActivity again = (AlarmListViewActivity) HealthSupport.open(new Intent(RuntimeEnvironment.getApplication(),
                AlarmListViewActivity.class).putExtra("user_id", support.watchId));
        ListView kept = again.findViewById(R.id.alarm_listview);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("07:00", time(kept, 0));
    }

    @Test
    public void aRowsSwitchTurnsItsOwnAlarmAndSplitsASharedOne() throws Exception {
        support = new FirmwareSupport(true);
        ListView rows = openList(alarm(support.watchId, 420, 0, 0, 2001010700L), alarm(support.watchId + ",60001", 480, 1, 1, 0));
        // a one-off alarm switched on after its day moves to the next time it rings
        row(rows, 0).findViewById(R.id.alarm_switch).performClick();
        await(() -> support.backend.watch.alarms(familyId).getJSONObject(0).getInt("state") == 1);
        assertTrue(support.backend.watch.alarms(familyId).getJSONObject(0).getLong("date") > AlarmUtil.currentDateTimeKey());

        // a shared alarm stays for the other watch; this watch gets its own copy, switched off
        row(rows, 1).findViewById(R.id.alarm_switch).performClick();
        await(() -> support.backend.watch.alarms(familyId).length() == 3);
        JSONArray set = support.backend.watch.alarms(familyId);
        assertEquals("60001", set.getJSONObject(1).getJSONArray("user_ids").join(","));
        assertEquals(1, set.getJSONObject(1).getInt("state"));
        assertEquals(0, set.getJSONObject(2).getInt("state"));
        assertEquals(480, set.getJSONObject(2).getInt("time"));
        assertEquals(support.watchId, set.getJSONObject(2).getJSONArray("user_ids").join(","));
    }

    /** A touch on the ring recorder's microphone button, at this height in the window. */
    private static void touchMic(AlarmRecordRingDialogActivity recorder, int action, float windowY) {
        View mic = recorder.findViewById(R.id.mav_image);
        int[] at = new int[2];
        mic.getLocationInWindow(at);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, mic.getWidth() / 2f, windowY - at[1], 0));
    }

    /** The storage, the app's folders (as the TCP service's start leaves them), a microphone hearing a tone. */
    private static void recordingIsPossible() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        StorageInitializer.init();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean isBlocking) {
                Arrays.fill(audio, offset, offset + size, (short) 3000);
                SystemClock.sleep(20);
                return size;
            }
        });
    }

    /** The microphone pressed, held this long and lifted this far below the bottom bar's lower edge. */
    private static void record(AlarmRecordRingDialogActivity recorder, long millis, int belowBar) throws Exception {
        View mic = recorder.findViewById(R.id.mav_image);
        int[] at = new int[2];
        mic.getLocationInWindow(at);
        touchMic(recorder, MotionEvent.ACTION_DOWN, at[1] + mic.getHeight() / 2f);
        Thread.sleep(millis);
        View bar = recorder.findViewById(R.id.linear_mav);
        bar.getLocationInWindow(at);
        touchMic(recorder, MotionEvent.ACTION_UP, at[1] + bar.getHeight() + belowBar);
    }

    @Test
    public void aRingRecordedForASecondGoesBackToTheAlarm() throws Exception {
        support = new FirmwareSupport(true);
        recordingIsPossible();
        AlarmRingActivity ring = (AlarmRingActivity) HealthSupport.open(new Intent(RuntimeEnvironment.getApplication(), AlarmRingActivity.class));
        ring.findViewById(R.id.record_ring_button).performClick();
        Intent toRecorder = shadowOf(ring).getNextStartedActivityForResult().intent;
        AlarmRecordRingDialogActivity recorder = (AlarmRecordRingDialogActivity) HealthSupport.open(toRecorder);
        record(recorder, 1200, 60);
        await(recorder::isFinishing);

        assertEquals(20, shadowOf(recorder).getResultCode());
        Intent clip = shadowOf(recorder).getResultIntent();
        assertTrue(clip.getLongExtra("ringtime", 0) >= 1);
        shadowOf(ring).receiveResult(toRecorder, 20, clip);
        assertTrue(ring.isFinishing());
        assertEquals(clip.getStringExtra("amrpath"), shadowOf(ring).getResultIntent().getStringExtra("amrpath"));
    }

    @Test
    public void onlyARingHeldASecondAndLiftedOnTheBarIsKept() throws Exception {
        support = new FirmwareSupport(true);
        recordingIsPossible();
        AlarmRecordRingDialogActivity recorder = (AlarmRecordRingDialogActivity) HealthSupport.open(
                new Intent(RuntimeEnvironment.getApplication(), AlarmRecordRingDialogActivity.class));
        record(recorder, 1200, -recorder.findViewById(R.id.linear_mav).getHeight() - 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(recorder.isFinishing());

        record(recorder, 300, 60);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.linear005).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(recorder.isFinishing());

        record(recorder, 1200, 0);
        await(recorder::isFinishing);
    }
}
