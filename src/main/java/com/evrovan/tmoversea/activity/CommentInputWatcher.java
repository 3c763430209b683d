package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.tmoversea.fragment.CommentTarget;

/**
 * Keeps the text typed into the home screen's comment input in the send button's CommentTarget.
 */
class CommentInputWatcher implements TextWatcher {
    final HomeActivity activity;

    CommentInputWatcher(HomeActivity activity) {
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
        Object tag = activity.sendButton.getTag();
        if (tag instanceof CommentTarget) {
            ((CommentTarget) tag).content = s.toString();
        }
    }
}
