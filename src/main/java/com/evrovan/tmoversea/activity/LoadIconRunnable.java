package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.FileUploader;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads the cropped group avatar off the UI thread; once the server has it (its "data" is the
 * photo), the group's info is saved with it on the UI thread. A failed upload hides the spinner.
 */
final class LoadIconRunnable implements Runnable {
    final ChatGroupDetailActivity activity;
    final File iconFile;

    LoadIconRunnable(ChatGroupDetailActivity activity, File iconFile) {
        this.activity = activity;
        this.iconFile = iconFile;
    }

    @Override
    public void run() {
        JSONObject json = FileUploader.uploadFile(iconFile, ApiUrls.UPLOAD_ICON,
                BaseActivity.userPrefs.getToken(), "file");
        final String photo = json != null && json.optInt("code") == 200 ? json.optString("data") : null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (photo == null) {
                    activity.loadingBar.setVisibility(View.GONE);
                } else {
                    activity.session.photo = photo;
                    activity.saveGroupInfo(activity.chatId, activity.session.name, photo);
                }
            }
        });
    }
}
