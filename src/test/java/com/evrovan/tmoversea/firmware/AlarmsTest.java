package com.evrovan.tmoversea.firmware;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.next;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.AlarmEditActivity;
import com.evrovan.tmoversea.activity.AlarmListViewActivity;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 43: the watch's alarms as the watch page opens them: an alarm added for the watch is set on
 * the server and listed; the alarm list's rules and the recorded ring.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private FirmwareSupport support;

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void anAlarmAddedForTheWatchIsSetOnTheServerAndListed() throws Exception {
        support = new FirmwareSupport(false);
        BasePageFragActivity page = support.loginAndOpenWatchPage();
        ActivityController<AlarmListViewActivity> controller = Robolectric.buildActivity(AlarmListViewActivity.class,
                FirmwareSupport.tapFunction(page, FunctionItem.alarm)).setup();
        AlarmListViewActivity list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());

        list.findViewById(R.id.empty_button).performClick();
        AlarmEditActivity edit = (AlarmEditActivity) HealthSupport.open(next(list));
        TimePicker time = edit.findViewById(R.id.alarm_time_picker);
        time.setHour(6);
        time.setMinute(45);
        ViewGroup days = edit.findViewById(R.id.alarm_days);
        for (int i = 0; i < 5; i++) {
            ((CheckBox) days.getChildAt(i)).setChecked(true);
        }
        edit.findViewById(R.id.alarm_save).performClick();
        await(edit::isFinishing);

        String familyId = AppPreferences.getInstance().getFamilyId();
        JSONObject set = support.backend.watch.alarms(familyId).getJSONObject(0);
        assertEquals(405, set.getInt("time"));
        assertEquals("1111100", set.getString("days"));
        assertEquals(support.watchId, set.getJSONArray("user_ids").getString(0));

        controller.pause().resume();
        ListView alarms = list.findViewById(R.id.alarm_listview);
        int first = alarms.getHeaderViewsCount();
        await(() -> alarms.getAdapter().getCount() > first + alarms.getFooterViewsCount());
        View row = alarms.getAdapter().getView(first, null, alarms);
        assertEquals("06:45", ((TextView) row.findViewById(R.id.alarm_time)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.empty_layout).getVisibility());
    }
}
