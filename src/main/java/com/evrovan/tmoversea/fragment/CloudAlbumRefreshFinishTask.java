package com.evrovan.tmoversea.fragment;

/**
 * Ends the grid's refresh that CloudAlbumPtrHandler began: asks the screen for the next page of
 * photos (showPhotos gets them) and hides the refresh indicator.
 */
class CloudAlbumRefreshFinishTask implements Runnable {
    final CloudAlbumPtrHandler handler;

    CloudAlbumRefreshFinishTask(CloudAlbumPtrHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        CloudAlbumGridFragment fragment = handler.fragment;
        if (fragment.listener != null) {
            fragment.listener.loadPhotoPage(fragment);
        }
        fragment.refreshView.refreshComplete();
    }
}
