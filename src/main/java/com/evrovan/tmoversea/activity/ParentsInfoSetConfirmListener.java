/*
 * Confirm button of a dialog on the set screen. It asks the activity to fetch the member, then
 * dismisses the dialog, which does not fire a cancel listener.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class ParentsInfoSetConfirmListener implements View.OnClickListener {
    
    final ParentsInfoSetActivity activity;
    final AlertDialog dialog;
    
    ParentsInfoSetConfirmListener(ParentsInfoSetActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.fetchMember();
        dialog.dismiss();
    }
    
}
