/*
 * Cancel button of a dialog. It only cancels the dialog, which, unlike dismiss, also fires any
 * cancel listener set on it.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class ParentsInfoCancelClickListener implements View.OnClickListener {
    
    final ParentsInfoActivity activity;
    final AlertDialog dialog;
    
    ParentsInfoCancelClickListener(ParentsInfoActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
