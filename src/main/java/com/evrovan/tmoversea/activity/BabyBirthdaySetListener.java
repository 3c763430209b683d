package com.evrovan.tmoversea.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Puts the date picked in the child's profile.
 */
class BabyBirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final BabyDataActivity activity;

    BabyBirthdaySetListener(BabyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.setBirthday(year, month, dayOfMonth);
    }
}
