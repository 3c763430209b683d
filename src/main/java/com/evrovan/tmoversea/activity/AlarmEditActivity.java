package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an alarm to a watch ("type" 1) or edits one ("type" 2, the alarm at "editnum" of the alarm
 * list): its time and the days it repeats on. Saving sends the family's whole alarm list
 * (alarmSetUrl); the screen closes when the server takes it. Leaving with changes asks first.
 */
public class AlarmEditActivity extends BaseActivity implements View.OnClickListener {
    String userId;
    private int type;
    private int editNum;
    private TimePicker timePicker;
    private final List<CheckBox> dayChecks = new ArrayList<CheckBox>();
    private String savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_edit);
        setTitleText(R.string.timemaker_timer);
        userId = getIntent().getStringExtra("user_id");
        type = getIntent().getIntExtra("type", 1);
        editNum = getIntent().getIntExtra("editnum", 0);
        timePicker = (TimePicker) findViewById(R.id.alarm_time_picker);
        timePicker.setIs24HourView(true);
        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.alarm_days);
        String[] dayNames = getResources().getStringArray(R.array.alarm_repeat_names);
        String days = "0000000";
        if (type == 2 && editNum < AlarmListViewActivity.alarms.size()) {
            AlarmInfoBean alarm = AlarmListViewActivity.alarms.get(editNum);
            timePicker.setHour(alarm.getTime() / 60);
            timePicker.setMinute(alarm.getTime() % 60);
            if (alarm.getDays() != null && alarm.getDays().length() == dayNames.length) {
                days = alarm.getDays();
            }
        }
        for (int i = 0; i < dayNames.length; i++) {
            CheckBox check = new CheckBox(this);
            check.setText(dayNames[i]);
            check.setChecked(days.charAt(i) == '1');
            daysLayout.addView(check);
            dayChecks.add(check);
        }
        findViewById(R.id.alarm_save).setOnClickListener(this);
        savedState = state();
    }

    /** The time and days as chosen: "minutes/days". */
    private String state() {
        StringBuilder days = new StringBuilder();
        for (CheckBox check : dayChecks) {
            days.append(check.isChecked() ? '1' : '0');
        }
        return (timePicker.getHour() * 60 + timePicker.getMinute()) + "/" + days;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.alarm_save) {
            return;
        }
        String[] chosen = state().split("/");
        AlarmInfoBean alarm;
        if (type == 2 && editNum < AlarmListViewActivity.alarms.size()) {
            alarm = AlarmListViewActivity.alarms.get(editNum);
        } else {
            alarm = new AlarmInfoBean();
            alarm.setIndexNum(AlarmListViewActivity.alarms.size());
            List<String> users = new ArrayList<String>();
            users.add(userId);
            alarm.setUser_ids(users);
            AlarmListViewActivity.alarms.add(alarm);
            editNum = AlarmListViewActivity.alarms.size() - 1;
            type = 2;
        }
        alarm.setTime(Integer.parseInt(chosen[0]));
        alarm.setDays(chosen[1]);
        alarm.setRepeat(chosen[1].contains("1") ? 1 : 0);
        alarm.setDate(AppUtils.getNextDate(alarm.getTime()));
        alarm.setState(1);
        savedState = state();
        RequestHelper.send(this, ApiUrls.alarmSetUrl,
                AlarmUtil.buildAlarmSettingRequest(AlarmListViewActivity.alarms, 0, 0),
                new AlarmSaveCallback(this, ApiUrls.alarmSetUrl));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !state().equals(savedState)) {
            DialogUtils.showTwoButtonDialog(this, null, getString(R.string.alarm_edit_leave),
                    new AlarmEditDialogListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
