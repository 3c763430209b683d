package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * The delete mark on the publish screen's video: the video is dropped, and with it the post, so
 * the screen closes.
 */
class DeleteClickListener implements View.OnClickListener {
    final PublishActivity activity;

    DeleteClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imagePaths.clear();
        activity.hideKeyboard();
        activity.finish();
    }
}
