/*
 * Runnable that hides the cloud album screen's tip layout; since it touches a view, it must run on
 * the UI thread.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class CloudAlbumHideLoadingRunnable implements Runnable {
    final CloudAlbumActivity activity;

    CloudAlbumHideLoadingRunnable(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tipLayout.setVisibility(View.GONE);
    }
}
