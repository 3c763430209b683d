/*
 * Applies the same start/end checks as DetailTimeSetListener, but for picks from the app's value
 * picker, and without the below-12 hour rule. Any hour is accepted as long as the start stays
 * strictly before the end. Picked strings are ignored.
 */
package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.widget.ValuePickerListener;

class DetailValuePickerListener implements ValuePickerListener {

    final SceneSetDetailActivity activity;

    DetailValuePickerListener(SceneSetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
            activity.hour = hour;
            activity.minute = minute;
            if (activity.pickMode == 1) {
                // Equal times fail both checks: with endMinutes 600, picking 10:00 as the start
                // gives 600, which is not below 600, so a toast appears instead.
                if (activity.hour * 60 + activity.minute < activity.endMinutes) {
                    activity.startMinutes = activity.hour * 60 + activity.minute;
                    activity.startText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, "开始时间不得大于结束时间", Toast.LENGTH_SHORT).show();
                }
            } else if (activity.pickMode == 2) {
                if (activity.hour * 60 + activity.minute > activity.startMinutes) {
                    activity.endMinutes = activity.hour * 60 + activity.minute;
                    activity.endText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }

            }
    }

    @Override
    public void onStringPicked(String value) {

    }
}
