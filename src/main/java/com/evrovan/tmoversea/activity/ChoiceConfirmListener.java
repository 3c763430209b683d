package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.evrovan.tmoversea.utils.FileUtils;

import java.io.File;

/**
 * The camera choice of the photo dialog: the camera writes a new file in the photo folder,
 * whose name the chat keeps for the 4098 result.
 */
class ChoiceConfirmListener implements View.OnClickListener {

    final ChatViewActivity activity;
    final AlertDialog dialog;

    ChoiceConfirmListener(ChatViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ChatViewActivity.cameraFileName = System.currentTimeMillis() + ".jpg";
        File photo = new File(FileUtils.getPhotoDir(activity), ChatViewActivity.cameraFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 4098);
    }
}
