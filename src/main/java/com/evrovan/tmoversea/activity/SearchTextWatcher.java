/*
 * Watches an input field on the add-contacts screen. After every change it hides the subtitle and
 * shows the clear button only while the field holds text; the before and during callbacks do
 * nothing.
 */
package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 输入框内容观察者
 */
class SearchTextWatcher implements TextWatcher {

    final PhoneAddM1ContactsActivity activity;
    final ImageView clearButton;

    SearchTextWatcher(PhoneAddM1ContactsActivity activity, ImageView clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the subtitle's space, and it stays hidden even when the text is emptied
        // again.
        activity.subtitleText.setVisibility(View.INVISIBLE);
        if (s != null && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
