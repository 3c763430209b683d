/*
 * Sets the given LinearLayout to GONE when run, so it no longer takes space in its parent's
 * layout.
 */
package com.evrovan.tmoversea.utils;

import android.view.View;
import android.widget.LinearLayout;

final class HideViewRunnable implements Runnable {
    final LinearLayout layout;

    HideViewRunnable(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
