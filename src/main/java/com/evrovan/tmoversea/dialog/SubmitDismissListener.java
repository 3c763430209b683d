package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The button of showConfirmDialog.
 */
final class SubmitDismissListener extends DialogConfirmClick {

    SubmitDismissListener(DialogCallback callback, AlertDialog dialog) {
        super(dialog, callback);
    }
}
