package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the album cover TrackRefreshTask loaded at the top of the album tracks screen.
 */
class ActivityHandler extends Handler {
    final TrackActivity activity;

    ActivityHandler(TrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.coverBitmap != null) {
            activity.topImageView.setImageBitmap(activity.coverBitmap);
        }
    }
}
