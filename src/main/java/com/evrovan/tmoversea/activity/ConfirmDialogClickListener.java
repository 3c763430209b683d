/*
 * On confirm, dismisses the dialog, raises the prompt count in the shared user settings by one,
 * then asks the add-contacts screen to add a new extra field with empty text.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 确认弹出框点击确认监听者
 */
class ConfirmDialogClickListener implements View.OnClickListener {

    final PhoneAddM1ContactsActivity activity;
    final AlertDialog dialog;

    ConfirmDialogClickListener(PhoneAddM1ContactsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        /* 记录点击次数 */
        int count = BaseActivity.userSettings.getPromptCount();
        BaseActivity.userSettings.setPromptCount(count + 1);
        activity.addExtField("");
    }

}
