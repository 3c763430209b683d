/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.imagepipeline.core;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Executor;

public class ImagePipeline {

    /** Decodes the request's image on a worker thread and hands the result to the subscriber on its executor. */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        return new DecodedImageSource(request.getSourceUri().toString());
    }

    static class DecodedImageSource implements DataSource<CloseableReference<CloseableImage>> {

        private final String uri;
        private volatile CloseableReference<CloseableImage> result;

        DecodedImageSource(String uri) {
            this.uri = uri;
        }

        @Override
        public CloseableReference<CloseableImage> getResult() {
            return result;
        }

        @Override
        public void subscribe(final DataSubscriber<CloseableReference<CloseableImage>> subscriber, final Executor executor) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = ImageLoader.getInstance().loadImageSync(uri);
                    } catch (RuntimeException e) {
                        // reported as a failure below
                    }
                    final boolean failed = bitmap == null;
                    if (!failed) {
                        result = new CloseableReference<CloseableImage>(new CloseableImage(bitmap));
                    }
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (failed) {
                                subscriber.onFailure(DecodedImageSource.this);
                            } else {
                                subscriber.onNewResult(DecodedImageSource.this);
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
