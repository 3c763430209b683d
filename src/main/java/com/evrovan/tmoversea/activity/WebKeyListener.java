package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key on the store page goes back in the page before it leaves the screen.
 */
class WebKeyListener implements View.OnKeyListener {

    final HowDownAppActivity activity;

    WebKeyListener(HowDownAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return activity.handleBack();
        }
        return false;
    }
}
