/*
 * Click handler that dismisses the fence dialog without deleting anything; dismiss, unlike cancel,
 * fires no cancel listener.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class EditFenceDismissClick implements View.OnClickListener {
    final EditFenceActivity activity;
    final AlertDialog dialog;

    EditFenceDismissClick(EditFenceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
