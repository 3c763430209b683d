package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Tags a view with the address it finished loading, so a rebind of the same address can skip
 * the reload (and its flicker).
 */
class DefaultLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null) {
            view.setTag(imageUri);
        }
    }
}
