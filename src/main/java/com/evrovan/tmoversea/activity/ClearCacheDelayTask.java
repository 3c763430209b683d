/*
 * Delayed task that hides the activity progress view of ClearCacheConfirmListener with GONE,
 * ending the one-second indicator that listener posts.
 */
package com.evrovan.tmoversea.activity;

class ClearCacheDelayTask
    implements Runnable {
		final ClearCacheConfirmListener owner;

    ClearCacheDelayTask(ClearCacheConfirmListener clearcacheconfirmlistener) {
        owner = clearcacheconfirmlistener;
    }

    @Override
    public void run() {
        owner.activity.progressView.setVisibility(8);
    }
}
