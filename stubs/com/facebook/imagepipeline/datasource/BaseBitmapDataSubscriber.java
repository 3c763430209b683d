/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {

    @Override
    public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        CloseableReference<CloseableImage> reference = dataSource.getResult();
        onNewResultImpl(reference == null ? null : reference.get().getUnderlyingBitmap());
    }

    @Override
    public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
