package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.R;

/**
 * Cancels the QQ dialog; a cancelled switch-off leaves the alerts on.
 */
class UnbindCancelClick extends UnbindConfirmClick {

    UnbindCancelClick(QQBindActivity activity, int mode, AlertDialog dialog) {
        super(activity, mode, dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (mode == QQBindActivity.MODE_CONFIRM) {
            activity.switchOn = true;
            activity.switchIcon.setImageResource(R.drawable.off_switch);
        }
    }
}
