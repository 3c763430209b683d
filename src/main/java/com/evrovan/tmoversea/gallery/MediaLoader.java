package com.evrovan.tmoversea.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a video for the publish and player screens off the main thread: a video on the server is
 * first fetched into the video folder, then its first frame is read. On the activity's main thread
 * the frame goes into the given view (defaultImage when there is none) and the callback gets the
 * local path and the frame (onSuccess) or the path it was given (onFailure).
 */
public class MediaLoader {
    private static MediaLoader instance;
    /** Frames kept by path for loads asked with cache. */
    private final Map<String, Bitmap> frames = new HashMap<String, Bitmap>();

    public static synchronized MediaLoader getInstance() {
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    /**
     * size, when above 0, is the largest side of the frame in pixels; cache keeps the frame for the
     * next load of the same path.
     */
    public void loadVideoThumbnail(final String path, final ImageView view, final int defaultImage, final int size,
                                   final boolean cache, final Activity activity, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String localPath = fetch(path);
                Bitmap frame = null;
                if (localPath != null) {
                    synchronized (frames) {
                        frame = frames.get(localPath);
                    }
                    if (frame == null) {
                        frame = ThumbnailUtils.createVideoThumbnail(localPath, MediaStore.Images.Thumbnails.MINI_KIND);
                        if (frame != null && size > 0) {
                            frame = ThumbnailUtils.extractThumbnail(frame, size, size * frame.getHeight() / Math.max(1, frame.getWidth()));
                        }
                        if (frame != null && cache) {
                            synchronized (frames) {
                                frames.put(localPath, frame);
                            }
                        }
                    }
                }
                final Bitmap loaded = frame;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            if (loaded != null) {
                                view.setImageBitmap(loaded);
                            } else if (defaultImage != 0) {
                                view.setImageResource(defaultImage);
                            }
                        }
                        if (callback == null) {
                            return;
                        }
                        if (localPath != null) {
                            callback.onSuccess(localPath, loaded);
                        } else {
                            callback.onFailure(path);
                        }
                    }
                });
            }
        }).start();
    }

    /** The local file of the video: the path itself, or the server's video saved in the video folder; null when neither can be had. */
    static String fetch(String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return new File(path).exists() ? path : null;
        }
        FileUtils.ensureDir(AppGlobals.videoDir);
        String name = Uri.parse(path).getLastPathSegment();
        File target = new File(AppGlobals.videoDir, FileUtils.getThumbnailName(name == null ? String.valueOf(path.hashCode()) : name) + ".mp4");
        if (target.exists()) {
            return target.getPath();
        }
        File partial = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            connection.disconnect();
            return partial.renameTo(target) ? target.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            partial.delete();
            return null;
        }
    }
}
