package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancels the dialog (which also fires its OnCancelListener), then tells the callback.
 */
class DialogCancelClick implements View.OnClickListener {

    final AlertDialog dialog;
    final DialogCallback callback;

    DialogCancelClick(AlertDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        callback.onCancel();
    }
}
