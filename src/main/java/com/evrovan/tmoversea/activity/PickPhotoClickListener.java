package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.cropimage.CropHelper;

/**
 * Closes the avatar choice and picks a picture from the gallery (request 0).
 */
final class PickPhotoClickListener implements View.OnClickListener {
    final ChatGroupDetailActivity activity;
    final AlertDialog dialog;

    PickPhotoClickListener(ChatGroupDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivityForResult(CropHelper.getPickIntent(), 0);
    }
}
