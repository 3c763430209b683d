package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Hides the chat's notice bar, 5 seconds after a notice showed in it.
 */
class NoSupportHideTask implements Runnable {

    final ChatViewActivity activity;

    NoSupportHideTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noSupportLayout.setVisibility(View.GONE);
    }
}
