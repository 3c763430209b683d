package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the video call screen's background results to the main thread: MSG_AVATAR_LOADED shows
 * the loaded avatar as the background cover.
 */
final class EventHandler extends Handler {
    static final int MSG_AVATAR_LOADED = 1;

    final LiveVideoCommunicateActivity activity;

    EventHandler(LiveVideoCommunicateActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_AVATAR_LOADED && activity.avatarBitmap != null) {
            activity.backgroundCover.setImageBitmap(activity.avatarBitmap);
        }
    }
}
