package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The ok button of showColoredDialog.
 */
final class ConfirmAltDismissListener extends DialogConfirmClick {

    ConfirmAltDismissListener(AlertDialog dialog, DialogCallback callback) {
        super(dialog, callback);
    }
}
