package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The cancel button of showIntentDialog.
 */
final class CloseDialogListener extends DialogCloseClick {

    CloseDialogListener(AlertDialog dialog) {
        super(dialog);
    }
}
