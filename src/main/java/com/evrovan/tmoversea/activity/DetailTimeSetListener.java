/*
 * Checks a time chosen in a TimePickerDialog for SceneSetDetailActivity and writes it as the start
 * (pickMode 1) or end (pickMode 2) of one range. The hour must be below 12, and the start must
 * stay strictly before the end. Otherwise a toast is shown and the stored minutes and label keep
 * their old values. The picked hour and minute are copied to the activity first, even when the
 * pick is rejected.
 */
package com.evrovan.tmoversea.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;

class DetailTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final SceneSetDetailActivity activity;

    DetailTimeSetListener(SceneSetDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, final int hour, final int minute) {
        activity.hour = hour;
        activity.minute = minute;
        if (activity.pickMode == 1) {
            if (activity.hour < 12) {
                // Times are compared as minutes since midnight: 09:30 gives 570, which is accepted
                // as the start only if endMinutes is above 570.
                if ((activity.hour * 60 + activity.minute) < activity.endMinutes) {
                    activity.startMinutes = activity.hour * 60 + activity.minute;
                    activity.startText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(activity, activity.getString(2131166424), Toast.LENGTH_SHORT).show();
        } else if (activity.pickMode == 2) {
            if (activity.hour < 12) {
                if (((activity.hour * 60) + activity.minute) > activity.startMinutes) {
                    activity.endMinutes = activity.hour * 60 + activity.minute;
                    activity.endText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(activity, activity.getString(R.string.prompt_timer_set_alarm_evening), Toast.LENGTH_SHORT).show();

        }
    }

}
