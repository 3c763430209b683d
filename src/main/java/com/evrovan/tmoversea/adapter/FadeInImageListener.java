/*
 * Image-loading listener that fades a bitmap in the first time a given URI finishes loading. Later
 * loads of the same URI are shown without animation, because every faded URI is remembered in one
 * static list shared by all instances.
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

class FadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Synchronized so concurrent callbacks can share it. It grows by one entry for each distinct
     * URI and is never cleared here.
     */
    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (loadedBitmap != null) {
            view.setTag(imageUri);
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUrls.contains(imageUri);
            if (firstDisplay) {
                // A 500 ms fade. For example, if the same URL finishes in two rows, only the first
                // to complete animates.
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUrls.add(imageUri);
            }
        }
    }
}
