package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.gallery.GalleryImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the photos added to the phone's gallery since the user last went through it
 * (syncGalleryCache), newest first, for the feed's photo guide. The first check only sets the mark.
 */
public class GalleryRefresher {
    static final String PREFERENCES = "gallery_refresher";
    static final String SYNC_TIME = "sync_time";
    static final int MAX_PHOTOS = 9;

    private static SharedPreferences preferences() {
        return AppContextLike.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Marks every photo in the gallery now as seen. */
    public static void syncGalleryCache() {
        preferences().edit().putLong(SYNC_TIME, System.currentTimeMillis() / 1000).commit();
    }

    /** The photos added after the mark, MAX_PHOTOS at most; empty when none, null when unreadable. */
    public static List<GalleryImage> checkForNewPhotos() {
        long syncTime = preferences().getLong(SYNC_TIME, 0);
        if (syncTime == 0) {
            syncGalleryCache();
            return new ArrayList<GalleryImage>();
        }
        Cursor cursor = null;
        try {
            cursor = AppContextLike.getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT},
                    MediaStore.Images.Media.DATE_ADDED + " > ?", new String[]{String.valueOf(syncTime)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return null;
            }
            List<GalleryImage> photos = new ArrayList<GalleryImage>();
            while (cursor.moveToNext() && photos.size() < MAX_PHOTOS) {
                GalleryImage photo = new GalleryImage();
                photo.id = cursor.getString(0);
                photo.path = cursor.getString(1);
                photo.localPath = photo.path;
                photo.time = cursor.getLong(2) * 1000;
                photo.width = cursor.getInt(3);
                photo.height = cursor.getInt(4);
                photos.add(photo);
            }
            return photos;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
