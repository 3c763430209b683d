package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.activity.CloudAlbumGridCallback;

/**
 * The cloud album screen as its photo grid reports to it: a tap on a photo while the grid only
 * shows, a photo's check changed while the grid selects, and a request for the next page of
 * photos, which the screen hands back to the callback.
 */
public interface CloudAlbumGridListener {
    void onGridPhotoClick(int position);

    void onPhotoSelectChanged(int position, boolean selected);

    void loadPhotoPage(CloudAlbumGridCallback callback);
}
