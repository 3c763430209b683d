package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * The only button of showMessageDialog.
 */
final class DismissOnlyListener extends DialogCloseClick {

    DismissOnlyListener(AlertDialog dialog) {
        super(dialog);
    }
}
