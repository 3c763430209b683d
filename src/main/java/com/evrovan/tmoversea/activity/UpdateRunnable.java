package com.evrovan.tmoversea.activity;

/**
 * Loads the current track's large cover off the main thread and has the handler show it as the
 * screen's background.
 */
class UpdateRunnable implements Runnable {
    final StoryDetailActivity activity;

    UpdateRunnable(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coverBitmap = activity.imageLoader.loadImageSync(
                activity.currentTrack.getCover_url_large());
        activity.playHandler.sendEmptyMessage(0);
    }
}
