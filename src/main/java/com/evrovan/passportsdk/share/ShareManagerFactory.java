package com.evrovan.passportsdk.share;

/**
 * Names the share providers; getType is the tag a share result carries as "type".
 */
public class ShareManagerFactory {

    public enum ProviderType {
        QQ("qq"),
        FACEBOOK("facebook");

        private final String type;

        ProviderType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
