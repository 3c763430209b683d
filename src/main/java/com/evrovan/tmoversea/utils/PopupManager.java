package com.evrovan.tmoversea.utils;

import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The chat screen's emoticon preview: a window the size of its content, shown under the pressed
 * emoticon and closed when the press ends.
 */
public class PopupManager extends PopupWindow {

    public PopupManager() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(false);
    }
}
