/*
 * Lets a photo grid receive a list with a more-to-load flag, or be reset.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.gallery.GalleryImage;

import java.util.List;

public interface CloudAlbumGridCallback {
    void showPhotos(List<GalleryImage> photos, boolean hasMore);

    void reset();
}
