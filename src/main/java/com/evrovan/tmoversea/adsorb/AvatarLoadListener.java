/*
 * Refreshes a PositionOverlay's map marker once its avatar image finishes loading, by re-rendering
 * the overlay's content view into a new bitmap and setting that bitmap as the marker icon.
 */
package com.evrovan.tmoversea.adsorb;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {

    final PositionOverlay owner;
    final String userId;

    AvatarLoadListener(PositionOverlay owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // PositionOverlay passes the avatar URL as userId, and its refreshContent skips reloading
        // while the tag equals that URL; failed or cancelled loads leave the tag unset, so the
        // next refresh retries.
        view.setTag(userId);
        owner.markerBitmap = owner.captureViewBitmap(owner.contentView, AbstractMapOverlay.maxHeight, AbstractMapOverlay.maxSize);
        owner.marker.setIcon(BitmapDescriptorFactory.fromBitmap(owner.markerBitmap));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
