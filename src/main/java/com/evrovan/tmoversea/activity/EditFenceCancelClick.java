/*
 * Click handler that cancels the fence dialog; unlike dismiss, cancel also fires any cancel
 * listener registered on the dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class EditFenceCancelClick implements View.OnClickListener {
    final EditFenceActivity activity;
    final AlertDialog dialog;

    EditFenceCancelClick(EditFenceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
