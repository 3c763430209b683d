/*
 * Universal Image Loader listener that fades an image in over 500 ms only the first time its URI
 * finishes loading in this process; later loads of that URI display without animation.
 */
package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载成功后的监听器
 */
class RingFadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so every instance and every loader thread share one record;
     * contains() scans it linearly.
     */
    static final List<String> loadedUris =
            Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUris.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUris.add(imageUri);
            }
        }
    }
}
