package com.evrovan.tmoversea.activity;

/**
 * Loads the album's cover off the main thread for the top of the album tracks screen.
 */
class TrackRefreshTask implements Runnable {
    final TrackActivity activity;

    TrackRefreshTask(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coverBitmap = activity.imageLoader.loadImageSync(activity.album.cover_url_middle);
        activity.handler.sendEmptyMessage(0);
    }
}
