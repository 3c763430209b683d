package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then tells the callback it was confirmed.
 */
class DialogConfirmClick implements View.OnClickListener {

    final AlertDialog dialog;
    final DialogCallback callback;

    DialogConfirmClick(AlertDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
