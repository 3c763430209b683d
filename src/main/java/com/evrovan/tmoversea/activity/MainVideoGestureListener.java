package com.evrovan.tmoversea.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on the large video window switches between the front and back camera.
 */
final class MainVideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LiveVideoCommunicateActivity activity;

    MainVideoGestureListener(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        activity.doSwitchCamera();
        return true;
    }
}
