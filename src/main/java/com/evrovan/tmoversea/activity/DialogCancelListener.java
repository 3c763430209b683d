package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Keeps the contact: the delete dialog closes and nothing else changes.
 */
class DialogCancelListener implements View.OnClickListener {

    final PhoneT2AddorEditContactActivity activity;
    final AlertDialog dialog;

    DialogCancelListener(PhoneT2AddorEditContactActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
