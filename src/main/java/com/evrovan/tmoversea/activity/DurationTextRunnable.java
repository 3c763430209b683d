package com.evrovan.tmoversea.activity;

/**
 * Shows the call's duration text on the main thread.
 */
final class DurationTextRunnable implements Runnable {
    final LiveVideoCommunicateActivity activity;
    final String duration;

    DurationTextRunnable(LiveVideoCommunicateActivity activity, String duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        activity.durationText.setText(duration);
    }
}
