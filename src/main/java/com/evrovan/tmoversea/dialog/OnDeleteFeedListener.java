package com.evrovan.tmoversea.dialog;

/**
 * Called when the user confirms deleting the feed.
 */
public interface OnDeleteFeedListener {
    void onConfirm();
}
