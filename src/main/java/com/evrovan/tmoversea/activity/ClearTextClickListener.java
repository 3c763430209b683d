/*
 * Handles a click on a clear button by emptying the given input field and then hiding that same
 * button with GONE, so the button also stops taking layout space.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 清除输入框内容监听者
 */
class ClearTextClickListener implements View.OnClickListener {

    final PhoneAddM1ContactsActivity activity;
    final EditText editText;
    final ImageView clearButton;

    ClearTextClickListener(PhoneAddM1ContactsActivity activity, EditText editText, ImageView clearButton) {
        this.activity = activity;
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        clearButton.setVisibility(View.GONE);
    }

}
