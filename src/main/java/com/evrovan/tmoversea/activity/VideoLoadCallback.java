package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer of MediaLoader for the publish screen's video (a frame that can't be read is told) or
 * for the player, which then plays the local file (onSuccess gives its path first) or says the
 * video can't be had.
 */
class VideoLoadCallback implements ResultCallback {
    final PublishActivity publishActivity;
    final VideoActivity videoActivity;

    VideoLoadCallback(PublishActivity activity) {
        this.publishActivity = activity;
        this.videoActivity = null;
    }

    VideoLoadCallback(VideoActivity activity) {
        this.publishActivity = null;
        this.videoActivity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        if (videoActivity != null) {
            videoActivity.videoView.setVideoPath((String) results[0]);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (videoActivity != null) {
            videoActivity.loadingSpinner.setVisibility(View.GONE);
            Toast.makeText(videoActivity, R.string.unmount_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(publishActivity, R.string.album_image_choice_or_get_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
