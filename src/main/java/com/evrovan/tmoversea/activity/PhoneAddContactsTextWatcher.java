/*
 * Watches one phone field. After every edit it hides the screen's hint text, shows the given clear
 * icon while the field holds text, and hides the icon with GONE once the field is empty.
 */
package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class PhoneAddContactsTextWatcher implements TextWatcher {
    
    final PhoneAddContactsActivity activity;
    final ImageView imageView;
    
    PhoneAddContactsTextWatcher(PhoneAddContactsActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.hintText.setVisibility(View.INVISIBLE);
        // A null Editable counts as empty, so the icon is hidden in that case too.
        if (s != null && s.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
    
}
