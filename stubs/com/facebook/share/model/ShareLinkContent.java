// Stand-in for the Facebook share SDK (a share service that can't be had here).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent<ShareLinkContent, ShareLinkContent.Builder> {
    private final String quote;
    private final Uri contentUrl;

    private ShareLinkContent(Builder builder) {
        quote = builder.quote;
        contentUrl = builder.contentUrl;
    }

    public static final class Builder {
        private String quote;
        private Uri contentUrl;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
