/*
 * Click listener for a SceneSetActivity dialog that closes the given AlertDialog when its view is
 * tapped.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final SceneSetActivity activity;
    final AlertDialog dialog;

    DismissDialogClickListener(SceneSetActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
