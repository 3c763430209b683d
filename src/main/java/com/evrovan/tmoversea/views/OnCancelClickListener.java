package com.evrovan.tmoversea.views;

/**
 * Told when the cancel button of a confirm dialog is tapped.
 */
public interface OnCancelClickListener {
    public void OnClick();
}
