/*
 * Click handler that cancels the AlertDialog it was given, which both closes the dialog and fires
 * any cancel listener registered on it.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener
    implements android.view.View.OnClickListener {
		final SetActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(SetActivity activity, AlertDialog alertdialog) {
        this.activity = activity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
