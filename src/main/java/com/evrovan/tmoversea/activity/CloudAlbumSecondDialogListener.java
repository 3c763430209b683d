/*
 * Dialog callback tied to the cloud album screen; neither confirming nor cancelling the dialog
 * runs any code or changes state.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class CloudAlbumSecondDialogListener implements DialogCallback {
    final CloudAlbumActivity activity;

    CloudAlbumSecondDialogListener(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {

    }
}
