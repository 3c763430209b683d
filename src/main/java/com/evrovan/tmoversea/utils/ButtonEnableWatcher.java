/*
 * TextWatcher that keeps a group of buttons enabled only while the watched text is longer than
 * minLength and every other required input is non-empty. Each change is judged from scratch, after
 * first trimming a character typed past maxLength. onTextChanged blanks the hint view on every
 * change. ToastHelper.createWatcher builds it.
 */
package com.evrovan.tmoversea.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class ButtonEnableWatcher implements TextWatcher {
    ToastHelper owner;
    private EditText input;
    private EditText[] inputs;
    private TextView[] buttons;
    private TextView hintView;
    private int maxLength;
    private int minLength = 0;

    private Context context;

    /**
     * This constructor keeps minLength at 0, so any non-empty text passes the length check.
     */
    public ButtonEnableWatcher(ToastHelper owner, EditText input, EditText[] inputs, TextView[] buttons, TextView hintView, int maxLength) {
        this.owner = owner;
        context = input.getContext();
        this.input = input;
        this.inputs = inputs;
        this.buttons = buttons;
        this.maxLength = maxLength;
        this.hintView = hintView;
    }

    public ButtonEnableWatcher(ToastHelper owner, EditText input, EditText[] inputs, TextView[] buttons, TextView hintView, int maxLength, int minLength) {
        this.owner = owner;
        context = input.getContext();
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
        // With buttons null the watcher does nothing, not even the maxLength trim.
        if (buttons != null) {
            // A length equal to minLength still disables: with minLength 3, "abc" keeps the
            // buttons off and "abcd" can enable them.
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
                // The first empty required input disables every button and returns before the
                // enable loop below.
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
            hintView.setText("");
        }

    }
}
