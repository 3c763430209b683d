/*
 * Applies a successful operation on the selected cloud photos: it updates the storage-used figure,
 * drops the selected photos from the list, clears the selection and redraws the grid.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.fragment.CloudAlbumGridFragment;

class CloudAlbumRefreshCallback implements ResultCallback {
    final CloudAlbumActivity activity;

    CloudAlbumRefreshCallback(CloudAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        // Expects at least one parameter, a String; an empty value skips the storage update.
        String storageUsed = (String) params[0];

        if (!storageUsed.equals("")) {
            activity.storageUsed = storageUsed;
            activity.updateStorageInfo();
        }
        activity.photos.removeAll(activity.selectedPhotos);
        activity.selectedPhotos.clear();
        CloudAlbumGridFragment fragment = activity.getGridFragmentByTag();
        if (fragment != null && fragment.isAdded()) {
            fragment.showPhotos(activity.photos, activity.hasMore);
        }
        activity.showTipDelayed();
        // If nothing is left, the album is fetched again instead of showing an empty grid;
        // otherwise page state is recomputed and applied.
        if (activity.photos.size() == 0) {
            activity.loadCloudPhotos();
        } else {
            activity.updatePageState();
            activity.pageState.apply(activity);
        }
    }

    @Override
    public void onFailure(Object... params) {
    }
}
