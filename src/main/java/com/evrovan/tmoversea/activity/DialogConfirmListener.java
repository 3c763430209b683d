/*
 * Confirm handler that calls SetActivity.logout, then returnToLogin, and only after both dismisses
 * the AlertDialog it holds.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogConfirmListener
    implements android.view.View.OnClickListener {
		final SetActivity activity;
    final AlertDialog dialog;

    DialogConfirmListener(SetActivity activity, AlertDialog alertdialog) {
        this.activity = activity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        activity.logout();
        activity.returnToLogin();
        dialog.dismiss();
    }
}
