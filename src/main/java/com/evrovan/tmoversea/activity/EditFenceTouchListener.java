package com.evrovan.tmoversea.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the place list's panel puts the keyboard away; the list still gets the touch.
 */
class EditFenceTouchListener implements View.OnTouchListener {
    final EditFenceActivity activity;

    EditFenceTouchListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard(activity.searchEditText);
        return false;
    }
}
