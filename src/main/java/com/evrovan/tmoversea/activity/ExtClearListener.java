package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Empties an extension row and hides its clear button.
 */
class ExtClearListener implements View.OnClickListener {

    final PhoneT2AddorEditContactActivity activity;
    final EditText editText;
    final ImageView imageView;

    ExtClearListener(PhoneT2AddorEditContactActivity activity, EditText editText, ImageView imageView) {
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
