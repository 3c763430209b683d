/*
 * Click handler in an image-source dialog that starts the system camera with a fixed output file,
 * then closes the dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrovan.tmoversea.utils.FileUtils;

import java.io.File;

// Opens the system camera to capture a new image
class CameraCaptureListener implements View.OnClickListener {
    final FeedBackActivity activity;
    final AlertDialog dialog;

    CameraCaptureListener(FeedBackActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The id is the user id, an underscore and the current time in milliseconds.
        FeedBackActivity.pendingImageId = activity.userPrefs.getUserId() + "_" + System.currentTimeMillis();
        activity.imagePath = FileUtils.getImageDir(activity) + File.separator + "feedbackImg.png";
        // The "output" extra is MediaStore.EXTRA_OUTPUT, so the camera writes the image to
        // imagePath; every capture uses the same file name and replaces the previous file.
        intent.putExtra("output", Uri.fromFile(new File(activity.imagePath)));
        activity.startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
