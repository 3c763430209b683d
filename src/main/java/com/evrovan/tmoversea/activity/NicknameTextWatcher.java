package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the name being typed: the clear button and save button show only for a non-blank name,
 * the empty hint only for a blank one.
 */
class NicknameTextWatcher implements TextWatcher {
    final UpdateNickNameActivity activity;

    NicknameTextWatcher(UpdateNickNameActivity activity) {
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
        activity.editedText = s.toString();
        activity.isChanged = !activity.editedText.equals(activity.originalNickname);
        boolean blank = activity.editedText.trim().length() == 0;
        activity.clearButton.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
        activity.emptyHint.setVisibility(blank ? View.VISIBLE : View.GONE);
        activity.saveButton.setEnabled(!blank);
    }
}
