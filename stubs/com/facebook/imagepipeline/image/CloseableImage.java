/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableImage {

    private final Bitmap bitmap;

    public CloseableImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getUnderlyingBitmap() {
        return bitmap;
    }
}
