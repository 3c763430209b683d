package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.evrovan.tmoversea.app.AppContextLike;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image loading, decoding and saving. Network and file images are shown through
 * universal-image-loader, which the Application sets up.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /** Longest side of an image the app sends. */
    private static final int MAX_SIDE = 1280;
    /** Longest side of the small copy kept beside it. */
    private static final int THUMB_SIDE = 200;

    public static void loadImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public static void displayImage(ImageView view, Uri uri) {
        loadImage(view, uri.toString());
    }

    /** The type (a profile or role type) makes no difference to how the picture is shown. */
    public static void displayImage(String url, ImageView view, int type) {
        loadImage(view, url);
    }

    public static void loadAvatar(String url, ImageView view, int type) {
        loadImage(view, url);
    }

    public static void displayAvatar(String url, ImageView view, int type) {
        loadImage(view, url);
    }

    // ---- decoding

    /** The picture behind a content or file uri, scaled down to at most MAX_SIDE; null if unreadable. */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeStream(context, uri, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_SIDE);
            return decodeStream(context, uri, options);
        } catch (IOException e) {
            Logger2.error(TAG, "decodeBitmap " + uri + " failed", e);
            return null;
        }
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        return decodeBitmap(context, uri);
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            FileUtils.close(in);
        }
    }

    /** The power of two that brings the longer side to at most maxSide. */
    static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (Math.max(width, height) / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getImageWidth(String path) {
        return bounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return bounds(path).outHeight;
    }

    // ---- saving

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            Logger2.error(TAG, "saveBitmap " + path + " failed", e);
            return false;
        } finally {
            FileUtils.close(out);
        }
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        return saveBitmap(path, bitmap);
    }

    public static boolean saveImageToFile(Context context, Bitmap bitmap, String path) {
        return saveBitmap(path, bitmap);
    }

    /**
     * Makes the copies of an image the app sends: id + "_big.png" (at most MAX_SIDE) and id +
     * ".png" (at most THUMB_SIDE) in the image folder. Returns the big copy's path, or the source
     * path when the image cannot be read.
     */
    public static String compressImage(String sourcePath, Context context, String id) {
        return compressImage(Uri.fromFile(new File(sourcePath)), context, id, sourcePath);
    }

    private static String compressImage(Uri source, Context context, String id, String fallback) {
        Bitmap big = decodeBitmap(context, source);
        if (big == null) {
            return fallback;
        }
        String dir = FileUtils.getImageDir(context) + File.separator;
        String bigPath = dir + id + "_big.png";
        float scale = (float) THUMB_SIDE / Math.max(big.getWidth(), big.getHeight());
        if (scale < 1f) {
            saveBitmap(dir + id + ".png", Bitmap.createScaledBitmap(big,
                    Math.max(1, Math.round(big.getWidth() * scale)), Math.max(1, Math.round(big.getHeight() * scale)), true));
        } else {
            saveBitmap(dir + id + ".png", big);
        }
        return saveBitmap(bigPath, big) ? bigPath : fallback;
    }

    /** compressImage for an image the user picked or took; path is where it came from. */
    public static String saveImage(Uri uri, String id, String path) {
        return compressImage(uri, AppContextLike.getContext(), id, path);
    }

    /** Downloads the url's bytes unchanged into the file (gif frames stay intact). */
    public static boolean downloadImage(Context context, String url, String path) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = connection.getInputStream();
            new File(path).getParentFile().mkdirs();
            out = new FileOutputStream(path);
            FileUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "downloadImage " + url + " failed", e);
            return false;
        } finally {
            FileUtils.close(in);
            FileUtils.close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Tells the media store about a new picture, so galleries show it. */
    public static void scanMedia(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static void notifyMediaScan(Context context, Uri uri) {
        scanMedia(context, uri);
    }
}
