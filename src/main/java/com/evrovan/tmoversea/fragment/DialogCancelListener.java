/*
 * Click listener that cancels the given AlertDialog. Unlike dismiss, cancel also fires any cancel
 * listener set on the dialog.
 */
package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final AlertDialog dialog;

    DialogCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View view) {
        dialog.cancel();
    }
}
