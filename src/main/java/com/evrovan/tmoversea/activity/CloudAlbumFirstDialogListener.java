/*
 * Dialog callback tied to the cloud album screen; neither confirming nor cancelling the dialog
 * runs any code or changes state.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class CloudAlbumFirstDialogListener implements DialogCallback {
    final CloudAlbumActivity activity;

    CloudAlbumFirstDialogListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
