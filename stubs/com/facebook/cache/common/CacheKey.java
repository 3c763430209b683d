/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.cache.common;

public class CacheKey {

    private final String uriString;

    public CacheKey(String uriString) {
        this.uriString = uriString;
    }

    public String getUriString() {
        return uriString;
    }
}
