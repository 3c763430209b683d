// Stand-in for the Facebook share SDK (a share service that can't be had here).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos and videos shared together.
 */
public final class ShareMediaContent extends ShareContent<ShareMediaContent, ShareMediaContent.Builder> {
    private final List<ShareMedia> media;

    private ShareMediaContent(Builder builder) {
        media = builder.media;
    }

    public static final class Builder {
        private final List<ShareMedia> media = new ArrayList<>();

        public Builder addMedia(List<ShareMedia> media) {
            this.media.addAll(media);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
