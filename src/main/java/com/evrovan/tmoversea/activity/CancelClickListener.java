package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of a yes/no dialog: closes it and leaves the screen as it was.
 */
class CancelClickListener implements View.OnClickListener {

    final BaseActivity activity;
    final AlertDialog dialog;

    CancelClickListener(BaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
