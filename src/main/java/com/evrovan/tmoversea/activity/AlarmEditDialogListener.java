/*
 * Closes the alarm editing screen when the user confirms the dialog; cancelling leaves the screen
 * open and changes nothing.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class AlarmEditDialogListener implements DialogCallback {
    final AlarmEditActivity activity;

    AlarmEditDialogListener(AlarmEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
