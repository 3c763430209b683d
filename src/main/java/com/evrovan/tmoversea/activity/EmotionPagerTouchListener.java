package com.evrovan.tmoversea.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the emoticon pages still while a preview shows, so the finger can slide over the
 * emoticons; the preview closes when the finger lifts.
 */
class EmotionPagerTouchListener implements View.OnTouchListener {

    final ChatViewActivity activity;

    EmotionPagerTouchListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!activity.popupManager.isShowing()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.popupManager.dismiss();
        }
        return true;
    }
}
