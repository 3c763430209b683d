package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * The question before resuming downloads off Wi-Fi: confirming resumes them all, cancelling
 * leaves them paused.
 */
class ConfirmDialogCancelClick implements DialogCallback {
    final DownLoadFragment fragment;

    ConfirmDialogCancelClick(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.resumeDownloads();
        fragment.toggleButton.setChecked(true);
    }

    @Override
    public void onCancel() {
    }
}
