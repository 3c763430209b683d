/*
 * Runnable that tells the feedback activity's adapter to redraw from its current data, wherever it
 * is posted or run.
 */
package com.evrovan.tmoversea.activity;

// Refreshes the feedback list
class FeedBackRefreshRunnable implements Runnable {
    final FeedBackActivity activity;

    FeedBackRefreshRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
