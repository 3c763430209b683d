/*
 * Writes a picked time into ScheduleSetActivity's current story as minutes since midnight: workday
 * time for pickMode 1, weekend time for 2. It updates the matching label and refreshes the summary
 * for every mode.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.widget.ValuePickerListener;

class ScheduleTimeSetListener implements ValuePickerListener {

    final ScheduleSetActivity activity;

    ScheduleTimeSetListener(ScheduleSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
        if (activity.pickMode == 1) {
            // For example, 07:30 is stored as 450.
            activity.currentStory.workday_time = hour * 60 + minute;
            activity.workdayText.setText(AppUtils.padTwoDigits(hour) + ":" + AppUtils.padTwoDigits(minute));
        } else if (activity.pickMode == 2) {
            activity.currentStory.weekend_time = hour * 60 + minute;
            activity.weekendText.setText(AppUtils.padTwoDigits(hour) + ":" + AppUtils.padTwoDigits(minute));
        }
        activity.updateSummary();
    }

    @Override
    public void onStringPicked(String value) {
    }
}
