package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog; the button does nothing else.
 */
class DialogCloseClick implements View.OnClickListener {

    final AlertDialog dialog;

    DialogCloseClick(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
