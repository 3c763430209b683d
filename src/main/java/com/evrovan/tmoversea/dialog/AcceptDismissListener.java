package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The button of showOptionalButtonDialog.
 */
final class AcceptDismissListener extends DialogConfirmClick {

    AcceptDismissListener(DialogCallback callback, AlertDialog dialog) {
        super(dialog, callback);
    }
}
