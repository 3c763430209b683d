package com.evrovan.tmoversea.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the emoticon preview when the press on an emoticon ends.
 */
class EmotionTouchListener implements View.OnTouchListener {

    final ChatViewActivity activity;

    EmotionTouchListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && activity.popupManager.isShowing()) {
            activity.popupManager.dismiss();
        }
        return false;
    }
}
