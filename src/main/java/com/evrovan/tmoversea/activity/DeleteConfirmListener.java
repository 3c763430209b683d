package com.evrovan.tmoversea.activity;

import android.content.Intent;

import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.download.DownloadManager;

/**
 * Confirming the delete question removes the picked downloaded tracks and their files, then
 * closes the screen with RESULT_OK; "album" is true when every track of the album went.
 */
class DeleteConfirmListener implements DialogCallback {
    final TrackLocalDeleteActivity activity;

    DeleteConfirmListener(TrackLocalDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        boolean wholeAlbum = activity.selectedTracks.size() == activity.tracks.size();
        DownloadManager.getInstance().removeTracks(activity.selectedTracks, wholeAlbum);
        if (activity.musicController != null) {
            activity.musicController.refreshState();
        }
        Intent data = new Intent();
        data.putExtra("album", wholeAlbum);
        activity.setResult(TrackLocalDeleteActivity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
