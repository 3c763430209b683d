/*
 * Closes a notice dialog on the bind screen after showing the matching text. Mode 0 reports that
 * the open message was sent; mode 1 reports that the close message was sent and also marks
 * receiving as enabled with the toggle image on.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.R;

/**
 * 提示框点击监听者
 */
class PhoneBindDialogConfirmListener implements View.OnClickListener {

    final PhoneBindActivity activity;
    final int mode;
    final AlertDialog dialog;

    PhoneBindDialogConfirmListener(PhoneBindActivity activity, int mode, AlertDialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.showErrorMessage(activity.getString(R.string.send_open_message_success));
        } else if (mode == 1) {
            activity.showErrorMessage(activity.getString(R.string.send_close_message_success));
            activity.receiveEnabled = true;
            activity.receiveToggle.setImageResource(R.drawable.icon_toggle_on);
        }
        // The dialog is cancelled for every mode, including ones that show nothing.
        dialog.cancel();
    }

}
