package com.evrovan.tmoversea.activity;

/**
 * Ends the loading a too-early refresh tap shows.
 */
class RefreshRunnable implements Runnable {
    final LocationActivity activity;

    RefreshRunnable(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoading();
    }
}
