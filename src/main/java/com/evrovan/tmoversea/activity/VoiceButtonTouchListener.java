package com.evrovan.tmoversea.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A press on the voice button closes the keyboard and the emoticon panel. The press is not
 * consumed: it reaches the screen's onTouchEvent, which records.
 */
class VoiceButtonTouchListener implements View.OnTouchListener {

    final ChatViewActivity activity;

    VoiceButtonTouchListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
            activity.emotionPanel.setVisibility(View.GONE);
        }
        return false;
    }
}
