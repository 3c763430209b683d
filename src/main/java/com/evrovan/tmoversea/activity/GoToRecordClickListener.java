/*
 * Click listener for AlarmRecordRingDialogActivity's dialog. It opens SetRecordActivity for a
 * result, then cancels the dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class GoToRecordClickListener implements View.OnClickListener {

    final AlarmRecordRingDialogActivity activity;
    final AlertDialog dialog;

    GoToRecordClickListener(AlarmRecordRingDialogActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SetRecordActivity.class);
        // Request code 1 is the value the activity's onActivityResult receives when the record
        // screen returns.
        activity.startActivityForResult(intent, 1);
        dialog.cancel();
    }
}
