package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.ActionSheetListener;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.FileUtils;

import java.io.File;

/**
 * The save menu of a video: its one choice saves the video into the phone's video folder.
 */
class ShareMenuListener implements ActionSheetListener {
    final VideoActivity activity;

    ShareMenuListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            activity.saveToAlbum(targetPath(activity));
        }
    }

    /** The file in the video folder a video is saved as: its own name, as mp4. */
    static String targetPath(VideoActivity activity) {
        FileUtils.ensureDir(AppGlobals.videoDir);
        return AppGlobals.videoDir + FileUtils.getThumbnailName(new File(activity.videoPath).getName()) + ".mp4";
    }
}
