/*
 * Confirm button of the delete dialog: starts deletion of the activity's current fence and then
 * dismisses the dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class EditFenceDeleteConfirmClick implements View.OnClickListener {
    final EditFenceActivity activity;
    final AlertDialog dialog;

    EditFenceDeleteConfirmClick(EditFenceActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFence(activity.fence);
        dialog.dismiss();
    }
}
