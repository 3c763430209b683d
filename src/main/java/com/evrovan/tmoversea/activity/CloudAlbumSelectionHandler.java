package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Leaves the cloud album's select mode: the grid only shows again at once, and every check is
 * cleared right after (CloudAlbumRefreshRunnable, posted on the main thread).
 */
class CloudAlbumSelectionHandler extends Handler {
    final CloudAlbumActivity activity;

    CloudAlbumSelectionHandler(CloudAlbumActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    void leaveSelection() {
        activity.pageState = PageState.GridViewShow;
        activity.pageState.apply(activity);
        post(new CloudAlbumRefreshRunnable(this, activity));
    }
}
