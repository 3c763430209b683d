/*
 * Clear button for one phone field. It empties the EditText it was built with and hides the
 * ImageView it was built with, using GONE so the icon takes no space in the layout.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class PhoneAddContactsClearListener implements View.OnClickListener {

    final PhoneAddContactsActivity activity;
    final EditText editText;
    final ImageView imageView;
    
    PhoneAddContactsClearListener(PhoneAddContactsActivity activity, EditText editText, ImageView imageView) {
        this.activity = activity;
        this.editText = editText;
        this.imageView = imageView;
    }
    
    @Override
    public void onClick(View v) {
        editText.setText("");
        imageView.setVisibility(View.GONE);
    }
    
}
