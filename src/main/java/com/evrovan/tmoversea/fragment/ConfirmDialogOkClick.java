package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.download.DownloadManager;

/**
 * Confirming the clear question of the downloads page removes every download and its files, then
 * shows the empty list.
 */
class ConfirmDialogOkClick implements DialogCallback {
    final DownLoadFragment fragment;

    ConfirmDialogOkClick(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        DownloadManager.getInstance().clearAll();
        fragment.refreshList();
    }

    @Override
    public void onCancel() {
    }
}
