package com.evrovan.tmoversea.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the bottom bar keep the bars up (the hide countdown starts again) and don't reach the
 * screen behind, which would hide them.
 */
class VideoTouchListener implements View.OnTouchListener {
    final VideoActivity activity;

    VideoTouchListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.scheduleHideControls();
        return true;
    }
}
