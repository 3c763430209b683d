package com.evrovan.tmoversea.activity;

import com.tencent.ilivesdk.view.AVRootView;

/**
 * Once the video windows exist, the call screen is told of each window's first frame.
 */
final class SubCreatedListener implements AVRootView.onSubViewCreatedListener {
    final LiveVideoCommunicateActivity activity;

    SubCreatedListener(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubViewCreated() {
        for (int i = 0; i < AVRootView.MAX_VIEWS; i++) {
            activity.avRootView.getViewByIndex(i).setRecvFirstFrameListener(activity);
        }
    }
}
