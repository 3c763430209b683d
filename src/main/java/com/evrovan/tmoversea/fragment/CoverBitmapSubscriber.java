package com.evrovan.tmoversea.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Puts the decoded video cover into the controller's image; a failure leaves it empty.
 */
class CoverBitmapSubscriber extends BaseBitmapDataSubscriber {
    final NewsDetailsVideoFragment fragment;
    final ImageView image;

    CoverBitmapSubscriber(NewsDetailsVideoFragment fragment, ImageView image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        image.setImageBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
