/*
 * Handles the two choices of an image-source picker by launching a system activity whose result
 * returns to SetBabyDataActivity, with request code 1 for the camera and 0 for the gallery.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dialog.PickerListener;

import java.io.File;

class AvatarPickerListener
    implements PickerListener {

    final SetBabyDataActivity activity;

    AvatarPickerListener(SetBabyDataActivity setbabydataactivity) {
        activity = setbabydataactivity;
    }

    @Override
    public void onCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Without external storage no output extra is set, so the camera app returns its image in
        // the result data instead of writing faceImage.jpg at the storage root.
        if(CropHelper.hasSdcard())
            intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", "faceImage.jpg")));
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onGallery() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }
}
