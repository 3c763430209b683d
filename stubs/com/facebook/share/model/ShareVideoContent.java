// Stand-in for the Facebook share SDK (a share service that can't be had here).
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent<ShareVideoContent, ShareVideoContent.Builder> {
    private final String contentDescription;
    private final String contentTitle;
    private final ShareVideo video;

    private ShareVideoContent(Builder builder) {
        contentDescription = builder.contentDescription;
        contentTitle = builder.contentTitle;
        video = builder.video;
    }

    public static final class Builder {
        private String contentDescription;
        private String contentTitle;
        private ShareVideo video;

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
