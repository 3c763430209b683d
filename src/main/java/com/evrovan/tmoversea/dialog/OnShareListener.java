package com.evrovan.tmoversea.dialog;

/**
 * The share choice of the feed action dialog.
 */
public interface OnShareListener {
    void onShare();
}
