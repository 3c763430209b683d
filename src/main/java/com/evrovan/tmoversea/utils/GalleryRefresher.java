package com.evrovan.tmoversea.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.gallery.GalleryImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos added to the phone's gallery since the user last opened it from the app: the social
 * tab offers them for a post and the home screen marks that tab while there are any. Opening the
 * gallery (the photo picker, a post from the guide) marks them seen.
 */
public class GalleryRefresher {
    private static final String SEEN_STAMP = "gallery_seen_stamp";
    /** A post takes at most nine pictures. */
    private static final int MAX_PHOTOS = 9;

    /** The newest photos added since they were last seen, newest first; none without access. */
    public static List<GalleryImage> checkForNewPhotos() {
        List<GalleryImage> photos = new ArrayList<GalleryImage>();
        long seen = AppPreferences.getInstance().getLong2(SEEN_STAMP) / 1000;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor;
        try {
            cursor = AppContextLike.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, MediaStore.Images.Media.DATE_ADDED + " > ?", new String[]{String.valueOf(seen)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            return photos;
        }
        if (cursor == null) {
            return photos;
        }
        try {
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
        } finally {
            cursor.close();
        }
        return photos;
    }

    /** The gallery was opened: what it holds now counts as seen. */
    public static void syncGalleryCache() {
        AppPreferences.getInstance().putLong(SEEN_STAMP, System.currentTimeMillis());
    }
}
