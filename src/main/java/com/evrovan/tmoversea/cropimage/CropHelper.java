package com.evrovan.tmoversea.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Picture picking and cropping: the camera and gallery intents, the storage check, and the start
 * of CropImageActivity, which returns the cropped picture's Uri in the "data" extra.
 */
public class CropHelper {

    // Request codes the crop result comes back with, to an activity and to a fragment.
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_CROP_FRAGMENT = 21;
    private static final String CROP_ACTIVITY = "com.evrovan.tmoversea.activity.CropImageActivity";

    /** The camera writes its picture here, where the callers read it back. */
    private static final String CAPTURE_FILE = "faceImage.jpg";

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return isExternalStorageReady();
    }

    public static boolean hasSdCard() {
        return isExternalStorageReady();
    }

    public static boolean isSdCardMounted() {
        return isExternalStorageReady();
    }

    public static boolean isStorageReady() {
        return isExternalStorageReady();
    }

    public static boolean isMediaAvailable() {
        return isExternalStorageReady();
    }

    public static boolean isAvailable() {
        return isExternalStorageReady();
    }

    /** Takes a photo into faceImage.jpg at the root of external storage. */
    public static Intent getCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), CAPTURE_FILE)));
        return intent;
    }

    /** Picks a picture from the gallery; the result's data is its Uri. */
    public static Intent getPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public static void startCrop(Activity activity, Uri uri) {
        activity.startActivityForResult(createCropIntent(activity, uri), REQUEST_CROP);
    }

    public static void startCrop(Fragment fragment, Uri uri) {
        fragment.startActivityForResult(createCropIntent(fragment.getActivity(), uri), REQUEST_CROP_FRAGMENT);
    }

    private static Intent createCropIntent(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setClassName(activity, CROP_ACTIVITY);
        intent.putExtra("uri", uri);
        return intent;
    }

    /**
     * Gives the decoded picture as a plain ARGB_8888 bitmap, which the crop layout can draw and
     * cut; null stays null.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmap.recycle();
        return copy;
    }
}
