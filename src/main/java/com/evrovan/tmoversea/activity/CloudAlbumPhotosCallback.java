package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.CloudAlbumBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.gallery.GalleryImage;

import java.util.HashSet;
import java.util.Set;

/**
 * The next page of the cloud album, which the grid asked for: the stored album's photos not shown
 * yet go after the shown ones, the paging stamp moves to the last of them, and the grid gets the
 * list. A failed page tells the grid there is no more, so it does not ask again at once.
 */
class CloudAlbumPhotosCallback implements ResultCallback {
    final CloudAlbumActivity activity;
    final CloudAlbumGridCallback callback;

    CloudAlbumPhotosCallback(CloudAlbumActivity activity, CloudAlbumGridCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... params) {
        CloudAlbumBean album = BaseActivity.dataManager.getCloudAlbum(activity.babyId);
        if (album != null) {
            Set<String> shown = new HashSet<String>();
            for (GalleryImage photo : activity.photos) {
                shown.add(photo.id);
            }
            for (GalleryImage photo : album.getPhotoes()) {
                if (shown.add(photo.id)) {
                    activity.photos.add(photo);
                }
            }
            if (activity.photos.size() > 0) {
                activity.lastCloudPhotoStamp = activity.photos.get(activity.photos.size() - 1).stamp;
            }
            activity.hasMore = album.getHas_more() == 1;
        }
        callback.showPhotos(activity.photos, activity.hasMore);
    }

    @Override
    public void onFailure(Object... params) {
        callback.showPhotos(activity.photos, false);
    }
}
