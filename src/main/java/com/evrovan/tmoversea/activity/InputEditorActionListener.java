package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send key sends the typed text, as the send button does.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {

    final ChatViewActivity activity;

    InputEditorActionListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            new SendClickListener(activity).onClick(v);
            return true;
        }
        return false;
    }
}
