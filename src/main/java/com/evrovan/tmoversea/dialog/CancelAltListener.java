package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The cancel button of showColoredDialog.
 */
final class CancelAltListener extends DialogCancelClick {

    CancelAltListener(AlertDialog dialog, DialogCallback callback) {
        super(dialog, callback);
    }
}
