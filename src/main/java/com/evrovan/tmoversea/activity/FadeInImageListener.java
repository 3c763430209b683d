/*
 * Fades a loaded bitmap into its view only the first time a given URI finishes loading. Later
 * loads of the same URI, for example when a recycled row is rebound, appear without animation. The
 * remembered URIs live in a synchronized list shared by every row of the adapter that owns this
 * listener.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {
    final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
    final MyCollectionDatasAdapter adapter;

    FadeInImageListener(MyCollectionDatasAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves both the view and the URI list untouched, so a later successful
        // load of that URI still fades in.
        if (loadedImage != null) {
            view.setTag(imageUri);
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !loadedUris.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUris.add(imageUri);
            }
        }
    }
}
