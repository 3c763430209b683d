package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The button of showTwoButtonDialog.
 */
final class ApproveDismissListener extends DialogConfirmClick {

    ApproveDismissListener(DialogCallback callback, AlertDialog dialog) {
        super(dialog, callback);
    }
}
