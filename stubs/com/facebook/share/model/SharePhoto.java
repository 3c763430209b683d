// Stand-in for the Facebook share SDK (a share service that can't be had here).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A photo given as a bitmap or as an image URL.
 */
public final class SharePhoto extends ShareMedia {
    private final Bitmap bitmap;
    private final Uri imageUrl;

    private SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
        imageUrl = builder.imageUrl;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private Uri imageUrl;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
