package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The cancel button of showBottomChoiceDialog.
 */
final class CancelNoListener extends DialogCancelClick {

    CancelNoListener(AlertDialog dialog, DialogCallback callback) {
        super(dialog, callback);
    }
}
