package com.evrovan.tmoversea.dialog;

/**
 * Hears which button of a two-button dialog was pressed.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
