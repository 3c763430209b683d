/*
 * Handles the result of saving the upload mode; on failure it switches uploadMode back between 1
 * and 2 and redraws the check marks.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;

class CloudAlbumUploadModeCallback implements ResultCallback {
    final CloudAlbumUploadModeActivity activity;

    CloudAlbumUploadModeCallback(CloudAlbumUploadModeActivity uploadModeActivity) {
        this.activity = uploadModeActivity;
    }

    @Override
    public void onSuccess(Object... params) {
    }

    @Override
    public void onFailure(Object... params) {
        // revert the mode toggle when the change could not be saved
        if (activity.uploadMode == 1) {
            activity.uploadMode = 2;
        } else {
            // Any value other than 1, such as 2, becomes 1.
            activity.uploadMode = 1;
        }
        activity.updateChecks();
    }
}
