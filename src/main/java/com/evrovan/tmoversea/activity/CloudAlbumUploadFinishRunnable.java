/*
 * Runs after the save task to hide the result overlay; on SUCCESS it also returns the screen to
 * the grid state and clears every selection.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.gallery.GalleryImage;

class CloudAlbumUploadFinishRunnable implements Runnable {
    final CloudAlbumUploadTask task;
    final CloudAlbumUploadResult result;

    CloudAlbumUploadFinishRunnable(CloudAlbumUploadTask task, CloudAlbumUploadResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.activity.resultLayout.setVisibility(View.GONE);
        // Other results (CANCEL, NoDisk, NetERROR) only hide the overlay, so the selection is
        // kept.
        if (result.equals(CloudAlbumUploadResult.SUCCESS)) {
            task.activity.pageState = PageState.GridViewShow;
            task.activity.pageState.apply(task.activity);
            // Each image's selected flag is reset before selectedPhotos is emptied, so grid items
            // and the list agree.
            for (GalleryImage img : task.activity.photos) {
                img.selected = false;
            }
            task.activity.selectedPhotos.clear();
        }
    }
}
