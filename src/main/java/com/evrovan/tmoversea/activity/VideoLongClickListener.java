package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * A long press on the player offers its actions: save or delete for a video of the cloud album
 * (pageFrom 1), save only otherwise.
 */
class VideoLongClickListener implements View.OnLongClickListener {
    final VideoActivity activity;

    VideoLongClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.pageFrom == 1) {
            activity.showOptionsMenu();
        } else {
            activity.showSaveMenu();
        }
        return true;
    }
}
