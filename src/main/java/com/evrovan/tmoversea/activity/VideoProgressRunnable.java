package com.evrovan.tmoversea.activity;

/**
 * Moves the player's time label and seek bar along, twice a second, while the video plays.
 */
class VideoProgressRunnable implements Runnable {
    final VideoActivity activity;

    VideoProgressRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Runnable update = new Runnable() {
            @Override
            public void run() {
                activity.updateProgress();
            }
        };
        while (!activity.isFinishing() && activity.videoView.isPlaying()) {
            activity.handler.post(update);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
        activity.handler.post(update);
    }
}
