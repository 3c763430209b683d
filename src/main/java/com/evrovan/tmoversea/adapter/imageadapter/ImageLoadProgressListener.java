package com.evrovan.tmoversea.adapter.imageadapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a page's spinner while its picture loads and keeps the loaded bitmap for the long press.
 */
class ImageLoadProgressListener extends SimpleImageLoadingListener {

    final ImagePagerAdapter adapter;
    final ProgressBar spinner;
    final Bitmap[] loadedImage;

    ImageLoadProgressListener(ImagePagerAdapter adapter, ProgressBar spinner, Bitmap[] loadedImage) {
        this.adapter = adapter;
        this.spinner = spinner;
        this.loadedImage = loadedImage;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        spinner.setVisibility(View.GONE);
        loadedImage[0] = bitmap;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        spinner.setVisibility(View.GONE);
    }
}
