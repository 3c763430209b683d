package com.evrovan.tmoversea.activity;

/**
 * Loads the album's cover off the main thread for the downloaded tracks screen.
 */
class LocalRefreshTask implements Runnable {
    final TrackLocalActivity activity;

    LocalRefreshTask(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coverBitmap = activity.imageLoader.loadImageSync(activity.album.cover_url_middle);
        activity.handler.sendEmptyMessage(0);
    }
}
