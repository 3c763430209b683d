package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * While text is typed the send button replaces the record tip, and the length limit of the chat
 * is told when reached.
 */
class InputTextWatcher implements TextWatcher {

    final ChatViewActivity activity;

    InputTextWatcher(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setSendMode(s.length() > 0);
        activity.checkTextLength(s);
    }
}
