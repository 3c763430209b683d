/*
 * Fresco subscriber that puts each decoded bitmap straight into the ImageView given at
 * construction, running on whatever executor the data source was subscribed with. A null bitmap is
 * skipped, and a failed fetch runs an empty handler, so in both cases the view keeps what it
 * already shows.
 */
package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class ImageViewBitmapSubscriber extends BaseBitmapDataSubscriber {

    final NewsItemAdapter owner;

    final ImageView imageView;

    ImageViewBitmapSubscriber(NewsItemAdapter owner, ImageView imageView) {
        super();
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
