package com.evrovan.tmoversea.activity;

import android.net.Uri;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.ImageUtils;

import java.io.File;

/**
 * A downloaded video is saved: the gallery is told of the file and the user where it is.
 */
class AlbumRefreshRunnable implements Runnable {
    final VideoActivity activity;
    final String fileName;

    AlbumRefreshRunnable(VideoActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        ImageUtils.notifyMediaScan(activity, Uri.fromFile(new File(fileName)));
        activity.isSaving = false;
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, activity.getString(R.string.save_image_successfully) + fileName, Toast.LENGTH_SHORT).show();
    }
}
