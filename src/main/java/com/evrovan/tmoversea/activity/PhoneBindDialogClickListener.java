/*
 * Handles the confirm button of a bind screen alert. Action 1 switches the receive toggle image
 * off and reports receive state 0; action 2 shows loading and requests disconnecting. Any other
 * action only closes the dialog, which is cancelled in every case.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.R;

/**
 * 确认提示框点击确认监听者
 */
class PhoneBindDialogClickListener implements View.OnClickListener {

    final PhoneBindActivity activity;
    final int action;
    final AlertDialog dialog;

    PhoneBindDialogClickListener(PhoneBindActivity activity, int action, AlertDialog dialog) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            activity.receiveToggle.setImageResource(R.drawable.icon_toggle_off);
            activity.reportReceiveState(0);
        } else if (action == 2) {
            activity.showLoading();
            activity.requestDisconnect();
        }
        dialog.cancel();
    }

}
