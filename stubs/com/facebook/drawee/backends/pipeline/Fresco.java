/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {

    private static final ImagePipeline PIPELINE = new ImagePipeline();

    public static ImagePipeline getImagePipeline() {
        return PIPELINE;
    }
}
