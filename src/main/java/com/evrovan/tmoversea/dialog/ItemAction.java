package com.evrovan.tmoversea.dialog;

/**
 * The reply choice of the feed action dialog.
 */
public interface ItemAction {
    void onReply();
}
