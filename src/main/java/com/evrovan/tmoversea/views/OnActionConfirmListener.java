package com.evrovan.tmoversea.views;

/**
 * Receives the answer of a confirm dialog: true for the confirm button, false for cancel.
 */
public interface OnActionConfirmListener {
    public void onConfirm(boolean confirm);
}
