/*
 * Handles a finished cloud album load by reading the album for the activity's babyId from the
 * shared data manager and copying it into the activity. It replaces the photo list, records the
 * last photo's stamp, copies the storage figures, switch and upload mode, then refreshes page
 * state, rebinds listeners, pushes the photos to the grid fragment and checks whether to offer the
 * free-space dialog. Failures are ignored.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.CloudAlbumBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.fragment.CloudAlbumGridFragment;
import com.evrovan.tmoversea.gallery.GalleryImage;

class CloudAlbumLoadCallback implements ResultCallback {
    final CloudAlbumActivity activity;

    CloudAlbumLoadCallback(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        CloudAlbumBean cloudAlbumBean = BaseActivity.dataManager.getCloudAlbum(activity.babyId);
        // A null album leaves every activity field and the UI unchanged.
        if (cloudAlbumBean != null) {
            activity.photos.clear();
            activity.photos.addAll(cloudAlbumBean.getPhotoes());
            // An empty album resets the stamp to 0; otherwise the final element's stamp is kept,
            // e.g. three photos give get(2).stamp.
            if (cloudAlbumBean.getPhotoes().size() == 0) {
                activity.lastCloudPhotoStamp = 0l;
            } else {
                GalleryImage image = cloudAlbumBean.getPhotoes().get(cloudAlbumBean.getPhotoes().size() - 1);
                activity.lastCloudPhotoStamp = image.stamp;
            }
            // Flags arrive as ints, and only 1 counts as true for has_more and the cloud photo
            // switch.
            activity.hasMore = cloudAlbumBean.getHas_more() == 1;
            activity.storageUsed = cloudAlbumBean.getStorage_used();
            activity.storageRemain = cloudAlbumBean.getStorage_remain();
            activity.storageTotal = cloudAlbumBean.getStorage_total();
            activity.cloudPhotoOn = (cloudAlbumBean.getCloudPhoto_switch() == 1);
            activity.hasFreeSpace = cloudAlbumBean.getHas_free_space();
            activity.uploadMode = cloudAlbumBean.getUpload_mode();

            activity.updatePageState();
            activity.bindListeners();
            CloudAlbumGridFragment fragment = activity.getGridFragmentByTag();
            // The fragment is only updated while attached, so a load finishing after it was
            // removed does not touch it.
            if (fragment != null && fragment.isAdded()) {
                fragment.showPhotos(activity.photos, activity.hasMore);
            }
            activity.showFreeSpaceDialog();

        }

    }

    @Override
    public void onFailure(Object... params) {
    }
}
