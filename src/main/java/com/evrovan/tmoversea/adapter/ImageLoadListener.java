package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Tags a sent video's cover with its address once it is shown; getView skips loading a view
 * whose tag already is that address.
 */
class ImageLoadListener extends SimpleImageLoadingListener {

    final ChatMessageAdapter adapter;
    final ImageView imageView;
    final String url;

    ImageLoadListener(ChatMessageAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setTag(url);
    }
}
