package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.gallery.GalleryImage;

/**
 * Confirmed delete of a cloud album video: the item is handed back to the album as deleted and
 * the player closes.
 */
class VideoDeleteCallback implements DialogCallback {
    final VideoActivity activity;
    final GalleryImage item;

    VideoDeleteCallback(VideoActivity activity, GalleryImage item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        activity.deletedItems.add(item);
        activity.goBack();
    }

    @Override
    public void onCancel() {

    }
}
