package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The button of showTextDialog; a tap on the message is what counts there.
 */
final class CloseOnlyListener extends DialogCloseClick {

    CloseOnlyListener(AlertDialog dialog) {
        super(dialog);
    }
}
