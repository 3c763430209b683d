/*
 * Lets the keyboard submit the phone number field: either the Done action or an Enter key event
 * calls submitPhoneNumber on MainActivity.
 */
package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final MainActivity activity;

    EditorActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.submitPhoneNumber();
            // Returning true consumes the action, so the keyboard does not handle it further;
            // other actions return false.
            return true;
        }
        return false;
    }
}
