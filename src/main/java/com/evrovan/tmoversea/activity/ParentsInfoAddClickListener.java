/*
 * Add button of a dialog. It closes the dialog, increments the stored add counter in the shared
 * preferences, and opens the contact picker in add mode with 0 as the second argument.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

class ParentsInfoAddClickListener implements View.OnClickListener {
    
    final ParentsInfoActivity activity;
    final AlertDialog dialog;
    
    ParentsInfoAddClickListener(ParentsInfoActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The counter is read and then written back one higher, so a count of 3 becomes 4.
        int last = BaseActivity.preferences.getAddTimes();
        BaseActivity.preferences.setAddTimes(last + 1);
        activity.openContactPicker(PhoneOpType.add.getValue(), 0);
    }
    
}
