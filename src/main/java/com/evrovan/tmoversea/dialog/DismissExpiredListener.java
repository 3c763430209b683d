package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The button of the expired-service warning.
 */
final class DismissExpiredListener extends DialogCloseClick {

    DismissExpiredListener(AlertDialog dialog) {
        super(dialog);
    }
}
