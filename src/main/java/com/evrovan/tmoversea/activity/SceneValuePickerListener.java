/*
 * The value-picker counterpart of SceneTimeSetListener for SceneSetActivity. It sets one of four
 * range bounds by pickMode but has no hour rule. Instead it keeps startMinutes < endMinutes <
 * secondStartMinutes < secondEndMinutes, checking each new value against its neighbours. When that
 * order would break, it reports an error through SceneSetActivity.showError. Rejected picks leave
 * the stored minutes and labels unchanged.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.widget.ValuePickerListener;

class SceneValuePickerListener implements ValuePickerListener {

    final SceneSetActivity activity;

    SceneValuePickerListener(SceneSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(int hour, int minute) {
            activity.hour = hour;
            activity.minute = minute;

            if (activity.pickMode == 1) {
                if (activity.hour * 60 + activity.minute < activity.endMinutes) {
                    activity.startMinutes = activity.hour * 60 + activity.minute;
                    activity.startText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    SceneSetActivity.showError(activity, activity.getString(2131166089));
                }
            } else if (activity.pickMode == 2) {
                int curMinutes = activity.hour * 60 + activity.minute;
                // The first end must lie between its start and the second start. With start 480
                // and second start 840, 12:00 (720) is accepted. 14:00 (840) gets
                // prompt_save_timer_error2, and 08:00 (480) gets the other message.
                if (curMinutes > activity.startMinutes && curMinutes < activity.secondStartMinutes) {
                    activity.endMinutes = activity.hour * 60 + activity.minute;
                    activity.endText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else if (curMinutes >= activity.secondStartMinutes) {
                    SceneSetActivity.showError(activity, activity.getString(R.string.prompt_save_timer_error2));
                } else if (curMinutes <= activity.startMinutes) {
                    SceneSetActivity.showError(activity, activity.getString(2131166089));
                }

            } else if (activity.pickMode == 3) {
                int curMinutes = activity.hour * 60 + activity.minute;
                // The second start must lie strictly between the first end and the second end;
                // touching or passing the first end gives prompt_save_timer_error2.
                if (curMinutes < activity.secondEndMinutes && curMinutes > activity.endMinutes) {
                    activity.secondStartMinutes = activity.hour * 60 + activity.minute;
                    activity.secondStartText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else if (curMinutes <= activity.endMinutes) {
                    SceneSetActivity.showError(activity, activity.getString(R.string.prompt_save_timer_error2));
                } else if (curMinutes >= activity.secondEndMinutes) {
                    SceneSetActivity.showError(activity, activity.getString(2131166089));
                }
            } else {
                // Any pickMode other than 1, 2 or 3 lands here, and the second end is checked only
                // against the second start.
                if (activity.hour * 60 + activity.minute > activity.secondStartMinutes) {
                    activity.secondEndMinutes = activity.hour * 60 + activity.minute;
                    activity.secondEndText.setText(AppUtils.padTwoDigits(activity.hour) + ":" + AppUtils.padTwoDigits(activity.minute));
                } else {
                    SceneSetActivity.showError(activity, activity.getString(2131166089));
                }
            }
    }

    @Override
    public void onStringPicked(String value) {

    }

}
