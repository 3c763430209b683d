package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Hides the recording overlay after the too-short notice.
 */
class HideOverlayTask implements Runnable {

    final ChatViewActivity activity;

    HideOverlayTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordingOverlay.setVisibility(View.GONE);
        activity.recordShortLayout.setVisibility(View.GONE);
        activity.recordTooShort = false;
    }
}
