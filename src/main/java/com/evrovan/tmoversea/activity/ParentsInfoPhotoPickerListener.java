/*
 * Starts either the camera or the gallery picker for the activity. Request code 1 marks the camera
 * and 0 marks the gallery, so the two results can be told apart when they return.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dialog.PickerListener;

import java.io.File;

class ParentsInfoPhotoPickerListener implements PickerListener {

    final ParentsInfoActivity activity;
    
    ParentsInfoPhotoPickerListener(ParentsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only when external storage is available does the camera write its image to faceImage.jpg
        // in the storage root. Without EXTRA_OUTPUT the camera app returns a small thumbnail in
        // the result instead.
        if (CropHelper.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", "faceImage.jpg")));
        }
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(i, 0);
    }

}
