/*
 * Handles a dialog's confirm click on the verify-code screen: the screen first moves on to the
 * bind page, and the dialog is cancelled afterwards.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 跳转绑定页监听者
 */
class StartCountdownClickListener implements View.OnClickListener {

    final PhoneBindInputVerifyCodeActivity activity;
    final AlertDialog dialog;

    StartCountdownClickListener(PhoneBindInputVerifyCodeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        /* 跳转到绑定页 */
        activity.goToBindPage();
        dialog.cancel();
    }

}
