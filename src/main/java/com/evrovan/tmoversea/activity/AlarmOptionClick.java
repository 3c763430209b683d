package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * A button of the alarm options dialog: the dialog closes, then the button acts on its alarm.
 */
abstract class AlarmOptionClick implements View.OnClickListener {
    final AlarmListViewActivity activity;
    final int index;
    final AlertDialog dialog;

    AlarmOptionClick(AlarmListViewActivity activity, int index, AlertDialog dialog) {
        this.activity = activity;
        this.index = index;
        this.dialog = dialog;
    }

    abstract void act();

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        act();
    }
}
