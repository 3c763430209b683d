/*
 * Checks a time chosen in a TimePickerDialog for SceneSetActivity, which keeps two ranges in
 * minutes since midnight: startMinutes to endMinutes, and secondStartMinutes to secondEndMinutes.
 * pickMode 1 and 2 set the first range's start and end and need an hour below 12. pickMode 3 and
 * any other value set the second range's start and end and need an hour of 12 or more. Within a
 * range the start must stay strictly before the end. A rejected pick shows a toast and leaves the
 * stored minutes and labels unchanged, but hour and minute are always overwritten.
 */
package com.evrovan.tmoversea.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;

class SceneTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final SceneSetActivity activity;

    SceneTimeSetListener(SceneSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, final int hour, final int minute) {
        activity.hour = hour;
        activity.minute = minute;
        if (activity.pickMode == 1) {
            if (activity.hour < 12) {
                if ((activity.hour * 60 + activity.minute) < activity.endMinutes) {
                    activity.startMinutes = activity.hour * 60 + activity.minute;
                    activity.startText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(activity, activity.getString(R.string.prompt_timer_am), Toast.LENGTH_SHORT).show();
        } else if (activity.pickMode == 2) {
            if (activity.hour < 12) {
                // The first range's end is checked only against its own start here, not against
                // secondStartMinutes as in SceneValuePickerListener.
                if (((activity.hour * 60) + activity.minute) > activity.startMinutes) {
                    activity.endMinutes = activity.hour * 60 + activity.minute;
                    activity.endText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(activity, activity.getString(R.string.prompt_timer_am), Toast.LENGTH_SHORT).show();

        } else if (activity.pickMode == 3) {
            // 13:15 gives 795, which is stored as the second start only if secondEndMinutes is
            // above 795.
            if (activity.hour >= 12) {
                if ((activity.hour * 60 + activity.minute) < activity.secondEndMinutes) {
                    activity.secondStartMinutes = activity.hour * 60 + activity.minute;
                    activity.secondStartText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(activity, activity.getString(R.string.prompt_timer_pm), Toast.LENGTH_SHORT).show();

        } else {
            // Every pickMode other than 1, 2 or 3 reaches this branch and edits the second range's
            // end.
            if (activity.hour >= 12) {
                if (((activity.hour * 60) + activity.minute) > activity.secondStartMinutes) {
                    activity.secondEndMinutes = activity.hour * 60 + activity.minute;
                    activity.secondEndText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.prompt_save_timer_error1), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(activity, activity.getString(R.string.prompt_timer_pm), Toast.LENGTH_SHORT).show();

        }

    }

}
