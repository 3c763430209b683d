package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.AppUtils;

/**
 * Loads the other side's avatar off the main thread for the call screen's background; the event
 * handler then shows it.
 */
final class InitRunnable implements Runnable {
    final LiveVideoCommunicateActivity activity;

    InitRunnable(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!AppUtils.isBlank(activity.userHeadImage)) {
            activity.avatarBitmap = activity.imageLoader.loadImageSync(activity.userHeadImage);
            activity.eventHandler.sendEmptyMessage(EventHandler.MSG_AVATAR_LOADED);
        }
    }
}
