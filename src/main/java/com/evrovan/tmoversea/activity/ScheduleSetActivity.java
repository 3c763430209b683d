package com.evrovan.tmoversea.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.FileUploader;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bedtime story schedule of each watch (one pager page per member, from the everyday stories
 * screen): on or off, the workday and weekend times. The schedules come from the caller and then
 * from the server; saving sends the shown one and tells the caller (result 12) to read them again.
 */
public class ScheduleSetActivity extends BaseActivity implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener {
    List<UserInfo.Member> members;
    List<ScheduleStoryBean> stories;
    UserInfo.Member currentMember;
    ScheduleStoryBean currentStory;
    ViewPager pager;
    TextView workdayText;
    TextView weekendText;
    private TextView summaryText;
    private TextView pageText;
    private ToggleButton stateToggle;
    /** 1 while the workday time is picked, 2 for the weekend time. */
    int pickMode;
    private final ScheduleTimeSetListener timeSetListener = new ScheduleTimeSetListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_set);
        setTitleText(R.string.schedule_title);
        setRightText(R.string.schedule_save, this);

        Intent intent = getIntent();
        members = (List<UserInfo.Member>) intent.getSerializableExtra("members");
        stories = (List<ScheduleStoryBean>) intent.getSerializableExtra("scheduleBeans");
        if (members == null) {
            members = new ArrayList<UserInfo.Member>();
        }
        if (stories == null) {
            stories = new ArrayList<ScheduleStoryBean>();
        }

        pager = (ViewPager) findViewById(R.id.schedule_pager);
        pageText = (TextView) findViewById(R.id.schedule_page_text);
        stateToggle = (ToggleButton) findViewById(R.id.schedule_state_toggle);
        workdayText = (TextView) findViewById(R.id.schedule_workday_time);
        weekendText = (TextView) findViewById(R.id.schedule_weekend_time);
        summaryText = (TextView) findViewById(R.id.schedule_summary);
        stateToggle.setOnClickListener(this);
        workdayText.setOnClickListener(this);
        weekendText.setOnClickListener(this);
        pager.setAdapter(new ScheduleMemberPagerAdapter(members));
        pager.addOnPageChangeListener(new SchedulePageChangeListener(this));

        if (members.size() > 0 && stories.size() > 0) {
            currentMember = members.get(0);
            currentStory = stories.get(0);
            refreshViews();
            updatePage(this, 0);
            StringBuilder userIds = new StringBuilder();
            for (UserInfo.Member member : members) {
                userIds.append(userIds.length() == 0 ? "" : ",").append(member.user_id);
            }
            FileUploader.fetchSchedules(userIds.toString(), "[2]", new ScheduleListCallback(this));
        }
    }

    /** Shows the current story's switch and times. */
    final void refreshViews() {
        if (currentStory == null) {
            return;
        }
        stateToggle.setChecked(currentStory.state == 1);
        workdayText.setText(formatMinutes(currentStory.workday_time));
        weekendText.setText(formatMinutes(currentStory.weekend_time));
        updateSummary();
    }

    final void updateSummary() {
        if (currentStory.state == 1) {
            summaryText.setText(getString(R.string.schedule_summary_on,
                    formatMinutes(currentStory.workday_time), formatMinutes(currentStory.weekend_time)));
        } else {
            summaryText.setText(R.string.schedule_summary_off);
        }
    }

    /** The page line: whose schedule is shown, e.g. "Tom 1/2". */
    static void updatePage(ScheduleSetActivity activity, int position) {
        if (activity.currentMember != null) {
            activity.pageText.setText(activity.currentMember.name + " " + (position + 1) + "/"
                    + activity.members.size());
        }
    }

    private static String formatMinutes(int minutes) {
        return AppUtils.padTwoDigits(minutes / 60) + ":" + AppUtils.padTwoDigits(minutes % 60);
    }

    @Override
    public void onClick(View v) {
        if (currentStory == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.schedule_state_toggle:
                currentStory.state = stateToggle.isChecked() ? 1 : 0;
                updateSummary();
                break;
            case R.id.schedule_workday_time:
                pickMode = 1;
                showTimePicker(currentStory.workday_time);
                break;
            case R.id.schedule_weekend_time:
                pickMode = 2;
                showTimePicker(currentStory.weekend_time);
                break;
            case R.id.right_text:
                FileUploader.saveSchedule(this, currentStory, new ScheduleSaveCallback(this));
                setResult(12);
                break;
            default:
                break;
        }
    }

    private void showTimePicker(int minutes) {
        new TimePickerDialog(this, this, minutes / 60, minutes % 60, true).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timeSetListener.onTimeSelected(hourOfDay, minute);
    }
}
