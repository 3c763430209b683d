package com.evrovan.tmoversea.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A tap on a small video window brings its picture into the large window.
 */
final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LiveVideoCommunicateActivity activity;
    final int index;

    VideoGestureListener(LiveVideoCommunicateActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.avRootView.swapVideoView(0, index);
        activity.setupVideoViews();
        return true;
    }
}
