/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.imagepipeline.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

public class DefaultCacheKeyFactory {

    private static final DefaultCacheKeyFactory INSTANCE = new DefaultCacheKeyFactory();

    public static DefaultCacheKeyFactory getInstance() {
        return INSTANCE;
    }

    public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
        return new CacheKey(request.getSourceUri().toString());
    }
}
