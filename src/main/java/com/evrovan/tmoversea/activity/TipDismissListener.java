package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the tip that the watch takes no extension numbers.
 */
class TipDismissListener implements View.OnClickListener {

    final PhoneT2AddorEditContactActivity activity;
    final AlertDialog dialog;

    TipDismissListener(PhoneT2AddorEditContactActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
