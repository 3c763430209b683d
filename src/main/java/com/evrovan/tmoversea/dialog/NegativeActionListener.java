package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The cancel button of showResIdDialog.
 */
final class NegativeActionListener extends DialogCancelClick {

    NegativeActionListener(AlertDialog dialog, DialogCallback callback) {
        super(dialog, callback);
    }
}
