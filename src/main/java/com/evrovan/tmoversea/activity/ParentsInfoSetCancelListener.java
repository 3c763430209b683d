/*
 * Cancel button of a dialog on the set screen. It cancels the dialog, which also fires any cancel
 * listener attached to it.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class ParentsInfoSetCancelListener implements View.OnClickListener {
    
    final ParentsInfoSetActivity activity;
    final AlertDialog dialog;
    
    ParentsInfoSetCancelListener(ParentsInfoSetActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
