package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog; a callback, when there is one, hears it was confirmed.
 */
final class PriceDialogListener implements View.OnClickListener {

    final DialogCallback callback;
    final AlertDialog dialog;

    PriceDialogListener(DialogCallback callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
