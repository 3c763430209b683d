package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * A tap on the message of showTextDialog.
 */
final class ShowDetailsListener extends DialogConfirmClick {

    ShowDetailsListener(DialogCallback callback, AlertDialog dialog) {
        super(dialog, callback);
    }
}
