/*
 * Dialog button that asks the activity to fetch the member list and then dismisses the dialog,
 * which does not fire its cancel listener.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class ParentsInfoSaveClickListener implements View.OnClickListener {
    
    final ParentsInfoActivity activity;
    final AlertDialog dialog;
    
    ParentsInfoSaveClickListener(ParentsInfoActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.fetchMemberList();
        dialog.dismiss();
    }
    
}
