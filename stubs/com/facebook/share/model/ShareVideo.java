// Stand-in for the Facebook share SDK (a share service that can't be had here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * A video given by its local URL.
 */
public final class ShareVideo extends ShareMedia {
    private final Uri localUrl;

    private ShareVideo(Builder builder) {
        localUrl = builder.localUrl;
    }

    public static final class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
