package com.evrovan.tmoversea.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The back button of a full-screen custom dialog: closes it and tells the callback it was confirmed.
 */
final class CustomButtonListener implements View.OnClickListener {

    final DialogCallback callback;
    final Dialog dialog;

    CustomButtonListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
