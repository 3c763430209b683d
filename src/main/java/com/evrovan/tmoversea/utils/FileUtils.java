package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.evrovan.tmoversea.app.AppContextLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and folder helpers. Paths are plain strings; folder paths come back without a trailing
 * separator.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /** Creates the folder and its parents when missing. */
    public static boolean ensureDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return ensureDir(path);
    }

    public static boolean createDirectory(String path) {
        return ensureDir(path);
    }

    /** Makes sure the folder exists; with clean set, what it held is removed first. */
    public static boolean prepareDir(String path, boolean clean) {
        if (clean) {
            deleteFiles(path, false, null);
        }
        return ensureDir(path);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    public static void deleteDir(String path) {
        delete(path);
    }

    public static void deleteDirectory(String path) {
        delete(path);
    }

    /** Empties the folder; with deleteDir set the folder itself goes too. */
    public static void deleteFiles(String dirPath, boolean deleteDir, Context context) {
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (deleteDir) {
            dir.delete();
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger2.error(TAG, "copyFile " + source + " failed", e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The whole file, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            return data;
        } catch (IOException e) {
            Logger2.error(TAG, "readBytes " + path + " failed", e);
            return null;
        } finally {
            close(in);
        }
    }

    // ---- the app's folders in its external files area (internal storage when that is missing)

    private static String appDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getStorageDir(Context context) {
        return appDir(context, null);
    }

    public static String getImageDir(Context context) {
        return appDir(context, "image");
    }

    public static String getPhotoDir(Context context) {
        return appDir(context, Environment.DIRECTORY_PICTURES);
    }

    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    /** The video's file name without its extension: the name of its thumbnail. */
    public static String getThumbnailName(String videoPath) {
        String name = new File(videoPath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Writes the first frame of the video as getThumbnailName(path) + ".png" into the DCIM folder
     * of the app's external files; returns that path, or null when no frame could be read.
     */
    public static String createVideoThumbnail(String videoPath) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        String path = appDir(AppContextLike.getContext(), Environment.DIRECTORY_DCIM)
                + File.separator + getThumbnailName(videoPath) + ".png";
        return ImageUtils.saveBitmap(path, frame) ? path : null;
    }

    public static void showToast(String message) {
        Toast.makeText(AppContextLike.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
