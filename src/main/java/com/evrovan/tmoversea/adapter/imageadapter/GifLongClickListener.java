/*
 * Long-press handler for a GIF page. It finds the GIF's file in the image pipeline's main disk
 * cache, decodes a still bitmap from it and opens the adapter's save menu with option 2 and the
 * GIF's URL.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;

class GifLongClickListener implements View.OnLongClickListener {

    final ImagePagerAdapter adapter;
    final String url;
    final SimpleDraweeView gifView;
    final int position;
    final LinearLayout layout;

    GifLongClickListener(ImagePagerAdapter adapter, String url, SimpleDraweeView view, int position, LinearLayout layout) {
        this.adapter = adapter;
        this.url = url;
        this.gifView = view;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        Bitmap bitmap = null;
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        // The key is built from the same URL the page was loaded with, so the lookup finds the
        // file the pipeline cached for it.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        try {
            // A GIF still loading has no cached file yet (resource is null).
            File gifFile = ((FileBinaryResource) resource).getFile();
            FileInputStream fis = new FileInputStream(gifFile);
            bitmap = BitmapFactory.decodeStream(fis);
          
        } catch (Exception e) {
            // the menu is still shown, without a bitmap
        }
        // Option 2 makes the save handlers copy the cached file by URL rather than write the
        // decoded bitmap.
        adapter.showSaveMenu(2, gifView, position, bitmap, url, layout);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
