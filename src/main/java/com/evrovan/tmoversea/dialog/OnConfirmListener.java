package com.evrovan.tmoversea.dialog;

/**
 * Called when the user confirms.
 */
public interface OnConfirmListener {
    void onConfirm();
}
