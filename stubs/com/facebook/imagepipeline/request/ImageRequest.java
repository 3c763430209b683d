/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {

    private final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequest fromUri(String uri) {
        return uri == null || uri.length() == 0 ? null : new ImageRequest(Uri.parse(uri));
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
