package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirms the QQ dialog: turns the alerts off (MODE_CONFIRM) or unbinds QQ.
 */
class UnbindConfirmClick implements View.OnClickListener {
    final QQBindActivity activity;
    final int mode;
    final AlertDialog dialog;

    UnbindConfirmClick(QQBindActivity activity, int mode, AlertDialog dialog) {
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.setReceiveOption(mode == QQBindActivity.MODE_CONFIRM ? "close" : "unbind");
    }
}
