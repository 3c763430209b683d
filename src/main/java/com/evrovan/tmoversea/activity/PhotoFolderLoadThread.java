package com.evrovan.tmoversea.activity;

/**
 * Reads the gallery's picture folders off the main thread for the photo picker, then tells its
 * handler the folders are there.
 */
class PhotoFolderLoadThread extends Thread {
    final PhotoChooseActivity activity;

    PhotoFolderLoadThread(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.folders = activity.galleryManager.getPhotoFolders(false);
        activity.handler.sendEmptyMessage(0);
    }
}
