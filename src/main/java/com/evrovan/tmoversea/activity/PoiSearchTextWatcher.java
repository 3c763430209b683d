package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the place search's keyword asks for suggestions (an empty keyword hides them).
 */
class PoiSearchTextWatcher implements TextWatcher {
    final PoiSearchActivity activity;

    PoiSearchTextWatcher(PoiSearchActivity activity) {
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
        PoiSearchActivity.handleKeywordChange(activity, s.toString());
    }
}
