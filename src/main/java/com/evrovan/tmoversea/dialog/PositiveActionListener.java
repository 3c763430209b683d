package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The ok button of showResIdDialog.
 */
final class PositiveActionListener extends DialogConfirmClick {

    PositiveActionListener(AlertDialog dialog, DialogCallback callback) {
        super(dialog, callback);
    }
}
