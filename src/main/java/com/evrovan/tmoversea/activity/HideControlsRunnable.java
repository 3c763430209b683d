package com.evrovan.tmoversea.activity;

/**
 * Hides the player's top and bottom bars once they have been shown for a while.
 */
class HideControlsRunnable implements Runnable {
    final VideoActivity activity;

    HideControlsRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideControls();
    }
}
