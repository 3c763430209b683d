package com.evrovan.tmoversea.dialog;

/**
 * The five choices of the message options dialog, in picker order 1 to 5.
 */
public interface FavorActionCallback {
    void onCopy();

    void onShare();

    void onDelete();

    void onViewDetail();

    void onCancel();
}
