package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * The custom role dialog's confirm is clickable only while the typed role is not blank.
 */
final class RoleInputWatcher implements TextWatcher {

    final RelationShipActivity activity;
    final TextView confirmTextView;

    RoleInputWatcher(RelationShipActivity activity, TextView confirmTextView) {
        this.activity = activity;
        this.confirmTextView = confirmTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        confirmTextView.setClickable(s.toString().trim().length() > 0);
    }
}
