/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.imagepipeline.core;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImagePipelineFactory {

    private static final ImagePipelineFactory INSTANCE = new ImagePipelineFactory();

    public static ImagePipelineFactory getInstance() {
        return INSTANCE;
    }

    public FileCache getMainFileCache() {
        return new FileCache();
    }

    /** The encoded-image disk cache: universal-image-loader's disk cache. */
    public static class FileCache {

        public BinaryResource getResource(CacheKey key) {
            File file = ImageLoader.getInstance().getDiskCache().get(key.getUriString());
            return file != null && file.exists() ? new FileBinaryResource(file) : null;
        }
    }
}
