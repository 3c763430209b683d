/*
 * Runnable that clears the cloud album selection by calling the activity's deselectAll when run;
 * it keeps the creating selection handler as owner.
 */
package com.evrovan.tmoversea.activity;

class CloudAlbumRefreshRunnable implements Runnable {
    final CloudAlbumSelectionHandler owner;
    final CloudAlbumActivity activity;

    CloudAlbumRefreshRunnable(CloudAlbumSelectionHandler handler, CloudAlbumActivity activity) {
        this.owner = handler;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deselectAll();
    }
}
