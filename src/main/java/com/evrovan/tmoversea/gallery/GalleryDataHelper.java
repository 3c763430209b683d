package com.evrovan.tmoversea.gallery;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's gallery for the photo and video pickers: the pictures or the videos of the
 * media store grouped by folder, and a video's length.
 */
public class GalleryDataHelper {
    private static GalleryDataHelper instance;
    private Context context;

    public static synchronized GalleryDataHelper getInstance() {
        if (instance == null) {
            instance = new GalleryDataHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The folders holding videos (video true) or pictures, in the order of their newest item;
     * empty when the media store can't be read.
     */
    public List<PhotoFolder> getPhotoFolders(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        Map<String, PhotoFolder> folders = new LinkedHashMap<String, PhotoFolder>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                GalleryImage image = new GalleryImage();
                image.id = cursor.getString(0);
                image.path = cursor.getString(1);
                if (image.path == null) {
                    continue;
                }
                image.localPath = image.path;
                image.type = video ? 1 : 0;
                image.time = cursor.getLong(2) * 1000;
                image.width = cursor.getInt(3);
                image.height = cursor.getInt(4);
                File dir = new File(image.path).getParentFile();
                String dirPath = dir == null ? "" : dir.getPath();
                PhotoFolder folder = folders.get(dirPath);
                if (folder == null) {
                    folder = new PhotoFolder();
                    folder.dir = dirPath;
                    folder.name = dir == null ? "" : dir.getName();
                    folders.put(dirPath, folder);
                }
                folder.images.add(image);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<PhotoFolder>(folders.values());
    }

    /** The video's length in seconds, 0 when it can't be read. */
    public int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
