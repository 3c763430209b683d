package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.tmoversea.utils.AppUtils;

// Enables the send button while the input holds text that is not blank
class FeedBackInputWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackInputWatcher(FeedBackActivity activity) {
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
        activity.sendButton.setEnabled(!AppUtils.isBlank(s.toString()));
    }
}
