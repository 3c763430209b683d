package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * The zoom warning's confirm saves the fence as it is drawn, then closes the warning.
 */
class EditFenceZoomWarningConfirmClick implements View.OnClickListener {
    final EditFenceActivity activity;
    final AlertDialog dialog;

    EditFenceZoomWarningConfirmClick(EditFenceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.submitFence();
        dialog.dismiss();
    }
}
