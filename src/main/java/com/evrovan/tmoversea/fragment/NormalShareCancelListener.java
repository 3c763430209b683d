package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the share dialog.
 */
class NormalShareCancelListener implements View.OnClickListener {
    final BasePageFragment fragment;
    final AlertDialog dialog;

    NormalShareCancelListener(BasePageFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
