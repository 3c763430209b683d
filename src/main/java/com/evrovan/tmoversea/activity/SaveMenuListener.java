package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.ActionSheetListener;
import com.evrovan.tmoversea.gallery.GalleryImage;

/**
 * The cloud album video's menu: 0 saves it into the phone's video folder, 1 asks whether to delete
 * it.
 */
class SaveMenuListener implements ActionSheetListener {
    final VideoActivity activity;

    SaveMenuListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            activity.saveToAlbum(ShareMenuListener.targetPath(activity));
        } else if (which == 1) {
            GalleryImage item = new GalleryImage();
            item.id = activity.videoItemId;
            item.path = activity.videoPath;
            item.type = 1;
            activity.confirmDelete(item);
        }
    }
}
