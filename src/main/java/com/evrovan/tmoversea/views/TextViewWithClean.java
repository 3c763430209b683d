package com.evrovan.tmoversea.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row: an optional icon on the left, the text field, and a clear button on the right
 * that shows while the field has focus and text, and empties the field when tapped.
 */
public class TextViewWithClean extends LinearLayout implements TextWatcher, View.OnFocusChangeListener,
        View.OnClickListener {

    private ImageView iconView;
    private EditText editText;
    private ImageView cleanButton;
    private boolean cleanEnabled = true;

    public TextViewWithClean(Context context) {
        super(context);
        init(context);
    }

    public TextViewWithClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        editText = new EditText(context);
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        cleanButton = new ImageView(context);
        cleanButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        cleanButton.setOnClickListener(this);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(cleanButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateCleanButton();
    }

    public EditText getEditText() {
        return editText;
    }

    /** Puts the text in the field with the cursor at its end. */
    public void setInputText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setLeftIcon(int resId) {
        setIconResource(resId);
    }

    public void setClearIcon(int resId) {
        cleanButton.setImageResource(resId);
    }

    /** With false the clear button never shows. */
    public void setCleanEnabled(boolean enabled) {
        cleanEnabled = enabled;
        updateCleanButton();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setInputWatcher(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    public void setTextWatcher(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // The text follows the row's gravity (a centred code input centres its digits).
        if (editText != null) {
            editText.setGravity(gravity);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus on the row means focus on its text field.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateCleanButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCleanButton();
    }

    private void updateCleanButton() {
        boolean show = cleanEnabled && editText.hasFocus() && editText.length() > 0;
        cleanButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
