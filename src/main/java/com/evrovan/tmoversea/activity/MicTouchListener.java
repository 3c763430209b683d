package com.evrovan.tmoversea.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the microphone go to the recorder's own touch handling, in window coordinates as it
 * measures them.
 */
class MicTouchListener implements View.OnTouchListener {
    final AlarmRecordRingDialogActivity activity;

    MicTouchListener(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        MotionEvent windowEvent = MotionEvent.obtain(event);
        windowEvent.offsetLocation(location[0], location[1]);
        activity.onTouchEvent(windowEvent);
        windowEvent.recycle();
        return true;
    }
}
