package com.evrovan.tmoversea.adapter.imageadapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.imagezoom.ImageViewTouch;

/**
 * Long press on a page's picture. Opens the save menu with the bitmap loaded so far (option 1
 * saves that bitmap; none is saved before loading finishes).
 */
class ImageLongClickListener implements View.OnLongClickListener {

    final ImagePagerAdapter adapter;
    final ImageViewTouch imageView;
    final int position;
    final Bitmap[] loadedImage;
    final LinearLayout layout;

    ImageLongClickListener(ImagePagerAdapter adapter, ImageViewTouch imageView, int position,
            Bitmap[] loadedImage, LinearLayout layout) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
        this.loadedImage = loadedImage;
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showSaveMenu(1, imageView, position, loadedImage[0], adapter.items.get(position).path, layout);
        // Consumed, so the press does not also count as a tap that closes the gallery.
        return true;
    }
}
