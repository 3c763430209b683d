/*
 * Runnable that saveRemoteImage posts to run 3000 ms after a copy. It hides the save prompt layout
 * again, so the prompt is shown only briefly.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.view.View;
import android.widget.LinearLayout;

class SaveRemoteHideTask implements Runnable {

    final ImagePagerAdapter adapter;
    final LinearLayout layout;

    SaveRemoteHideTask(ImagePagerAdapter adapter, LinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
