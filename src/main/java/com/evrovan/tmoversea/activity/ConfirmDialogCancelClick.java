package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * The cancel of the alarm ring recorder's "record again?" question: closes the dialog and the
 * recorder.
 */
class ConfirmDialogCancelClick implements View.OnClickListener {
    final AlarmRecordRingDialogActivity activity;
    final AlertDialog dialog;

    ConfirmDialogCancelClick(AlarmRecordRingDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
