package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The video call screen's main-thread handler for its delayed steps (closing, switching to audio).
 */
final class UiHandler extends Handler {
    final LiveVideoCommunicateActivity activity;

    UiHandler(LiveVideoCommunicateActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
