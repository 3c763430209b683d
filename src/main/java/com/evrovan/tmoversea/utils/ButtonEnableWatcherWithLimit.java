/*
 * Applies the same enable and trim rules as ButtonEnableWatcher, in the same order. onTextChanged
 * instead writes the param_f string resource into the hint view on every change, where
 * ButtonEnableWatcher blanks it. minLength must always be given. ToastHelper.createAltWatcher
 * builds it.
 */
package com.evrovan.tmoversea.utils;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

public class ButtonEnableWatcherWithLimit implements TextWatcher {
    ToastHelper owner;
    private EditText input;
    private EditText[] inputs;
    private TextView[] buttons;
    private TextView hintView;
    private int maxLength;
    private int minLength = 0;

    public ButtonEnableWatcherWithLimit(ToastHelper owner, EditText input, EditText[] inputs, TextView[] buttons, TextView hintView, int maxLength, int minLength) {
        this.owner = owner;
        this.input = input;
        this.inputs = inputs;
        this.buttons = buttons;
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.hintView = hintView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("NewApi")
    @Override
    public void afterTextChanged(Editable s) {
        if (buttons != null) {
            // A length at or below minLength disables all buttons, so a minLength of 0 disables
            // only on empty text.
            if (s.length() <= minLength) {
                //关闭
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setClickable(false);
                    buttons[i].setEnabled(false);
                }
            } else {
                // 根据最大允许输入长度进行处理
                if (maxLength > 0 && input != null && input.length() > maxLength) {
                    int selStartIndex = input.getSelectionStart();
                    int selEndIndex = input.getSelectionEnd();
                    if (s.length() > maxLength && selStartIndex - 1 > 0) {
                        s.delete(selStartIndex - 1, selEndIndex);
                        input.setText(s);
                        input.setSelection(s.length());
                    }
                }
                // Each required input must hold text; one empty field disables every button and
                // skips the enable loop.
                if (inputs != null) {
                    for (int i = 0; i < inputs.length; i++) {
                        Editable edit = inputs[i].getEditableText();
                        if (edit == null || edit.length() <= 0) {
                            //关闭
                            for (int j = 0; j < buttons.length; j++) {
                                buttons[j].setClickable(false);
                                buttons[j].setEnabled(false);

                            }
                            return;
                        }
                    }
                }
                for (int i = 0; i < buttons.length; i++) {
                    buttons[i].setClickable(true);
                    buttons[i].setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(hintView != null) {
            // This runs before afterTextChanged on each edit, so the hint shows param_f even when
            // the buttons end up enabled.
            hintView.setText(R.string.param_f);
        }
    }
}
