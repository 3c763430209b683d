/*
 * Fresco subscriber that NewsListAdapter.loadThumbnail uses to put a decoded video cover into an
 * ImageView, delivered through the main-thread executor. Failures are swallowed, leaving the
 * default background that loadThumbnail set.
 */
package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class NewsImageSubscriber extends BaseBitmapDataSubscriber {

    final NewsListAdapter owner;

    final ImageView imageView;

    NewsImageSubscriber(NewsListAdapter owner, ImageView imageView) {
        super();
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null) {
            // The pipeline's bitmap is only valid during this callback, so an immutable copy is
            // shown instead; when getConfig returns null the copy falls back to ARGB_8888, and a
            // failed copy leaves the view as it was.
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap copy = bitmap.copy(config, false);
            if (copy != null) {
                imageView.setImageBitmap(copy);
            }
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
