package com.evrovan.tmoversea.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The play mark over the video being cut: shown or hidden, and when shown with a timeout, hidden
 * again after that many milliseconds.
 */
public class CutControlView extends ImageView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public CutControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(boolean visible, int timeout) {
        removeCallbacks(hide);
        setVisibility(visible ? VISIBLE : GONE);
        if (visible && timeout > 0) {
            postDelayed(hide, timeout);
        }
    }
}
