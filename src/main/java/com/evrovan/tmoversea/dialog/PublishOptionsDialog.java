package com.evrovan.tmoversea.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.PhotoChooseActivity;
import com.evrovan.tmoversea.activity.VideoChooseActivity;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.FileUtils;

import java.io.File;

/**
 * The feed's "add" sheet. Type 1 (a post): a photo taken now (request 17), photos from the
 * gallery or a video from the gallery, each picker going on to the publish screen. Type 3 (the
 * feed's cover): a photo taken now (request 19) or one from the gallery (request 20), both to be
 * cropped. A photo taken is written as AppGlobals.photoDir + cameraTime + ".jpg", where the
 * fragment's result reads it back.
 */
public class PublishOptionsDialog {

    public static ActionSheet show(final Activity activity, final Fragment fragment, final long cameraTime, String title,
                                   final int type) {
        ActionSheet sheet = new ActionSheet(activity);
        sheet.setTitle(title == null ? activity.getString(R.string.cancel) : title);
        if (type == 3) {
            sheet.addButtons(activity.getString(R.string.publish_take_photo), activity.getString(R.string.publish_choose_photo));
        } else {
            sheet.addButtons(activity.getString(R.string.publish_take_photo), activity.getString(R.string.publish_choose_photo),
                    activity.getString(R.string.publish_choose_video));
        }
        sheet.setItemClickListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                if (which == 0) {
                    FileUtils.ensureDir(AppGlobals.photoDir);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppGlobals.photoDir + cameraTime + ".jpg")));
                    fragment.startActivityForResult(intent, type == 3 ? 19 : 17);
                } else if (which == 1 && type == 3) {
                    fragment.startActivityForResult(CropHelper.getPickIntent(), 20);
                } else if (which == 1) {
                    activity.startActivity(new Intent(activity, PhotoChooseActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, VideoChooseActivity.class));
                }
            }
        });
        sheet.setCancelable(true);
        sheet.show();
        return sheet;
    }
}
