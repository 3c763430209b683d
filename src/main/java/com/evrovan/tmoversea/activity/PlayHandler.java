package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the cover UpdateRunnable loaded as the story detail screen's background; no cover keeps
 * the old one.
 */
class PlayHandler extends Handler {
    final StoryDetailActivity activity;

    PlayHandler(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.coverBitmap != null) {
            activity.backgroundImage.setImageBitmap(activity.coverBitmap);
        }
    }
}
