/*
 * Click listener that cancels the AlertDialog it was given.
 */
package com.evrovan.tmoversea.utils;

import android.app.AlertDialog;
import android.view.View;

/**
 * 
 * 关闭dialog的监听器
 */
class DialogCancelClickListener implements View.OnClickListener {

    final PhotoUrlCache owner;
    final AlertDialog dialog;

    DialogCancelClickListener(PhotoUrlCache photoUrlCache, AlertDialog dialog) {
        owner = photoUrlCache;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // cancel rather than dismiss, so any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
