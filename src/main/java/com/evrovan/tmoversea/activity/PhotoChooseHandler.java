package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Takes the photo picker's folders on the main thread: hides the progress bar and shows the folder
 * list, unless the screen has gone meanwhile.
 */
class PhotoChooseHandler extends Handler {
    final PhotoChooseActivity activity;

    PhotoChooseHandler(PhotoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.showFoldFragment();
    }
}
