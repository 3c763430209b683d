/*
 * Editor action handler on the feedback input that sends the current text as a "text" message when
 * the action or key qualifies and the text is not blank.
 */
package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evrovan.tmoversea.utils.AppUtils;

// Sends the typed text when the search/send action or the enter key is used
class FeedBackEditorActionListener implements TextView.OnEditorActionListener {
    final FeedBackActivity activity;

    FeedBackEditorActionListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action ids 3 and 4 are EditorInfo.IME_ACTION_SEARCH and IME_ACTION_SEND, and key code 66
        // is KEYCODE_ENTER; event can be null, hence its check.
        if ((actionId == 3 || actionId == 4 || (event != null && event.getKeyCode() == 66))
                && activity.inputEditText.getText() != null && !AppUtils.isBlank(activity.inputEditText.getText().toString())) {
            activity.sendMessage("text", null);
        }
        // Returning true consumes every action, including one that sent nothing.
        return true;
    }
}
