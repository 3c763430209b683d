package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search text asks for suggestions (an empty text hides them).
 */
class EditFenceTextWatcher implements TextWatcher {
    final EditFenceActivity activity;

    EditFenceTextWatcher(EditFenceActivity activity) {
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
        activity.onSearchInput(s.toString());
    }
}
