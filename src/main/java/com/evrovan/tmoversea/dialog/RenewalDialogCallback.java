package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;

/**
 * Told when the renewal reminder is on screen, with the dialog.
 */
public interface RenewalDialogCallback {
    void onShow(AlertDialog dialog);
}
