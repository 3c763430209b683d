package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.cropimage.CropHelper;

/**
 * Closes the avatar choice and takes a photo into faceImage.jpg (request 1).
 */
final class TakePhotoClickListener implements View.OnClickListener {
    final ChatGroupDetailActivity activity;
    final AlertDialog dialog;

    TakePhotoClickListener(ChatGroupDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(CropHelper.getCaptureIntent(), 1);
    }
}
