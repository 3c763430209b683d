/*
 * Uploads one locally stored image in two phases tracked by send_status. While send_status is not
 * 1, execute uploads the file synchronously through FileUploader, fills in the encoded photo URLs
 * and sets send_status to 1. Once it is 1, execute instead calls uploadFamilyImage for the current
 * family id and lets ImageUploadCallback finish. upload_num on the image serves as the retry
 * counter for both phases.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.dataManager.FileUploader;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.paths.ApiUrls;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadTask implements SyncTask {
    public FeedItemBean.Imgs imgs;

    @Override
    public void onAbort() {

    }

    @Override
    public void onFinish() {

    }


    /**
     * 返回 2 表示上传成功
     * 返回 5 表示异步执行中
     * 其余情况返回 3
     */
    @Override
    public int execute() {
        int ret = 3;
        // With no bean or local path there is nothing to upload, so the task is removed.
        if (imgs != null && imgs.localPath != null) {
            // upload_num above 2 means three attempts have failed.
            if (imgs.upload_num > 2) {
                SyncTaskManager.getInstance().removeHead();
            } else {
                // send_status 1 marks the file as already uploaded; only then does execute take
                // the async step.
                boolean sync = imgs.send_status != 1;
                ret = sync ? uploadImage() : uploadImageAsync();
            }
        } else {
            SyncTaskManager.getInstance().removeHead();
        }
        return ret;
    }

    private int uploadImage() {
        int ret = 3;
        try {
            // Repeats the checks from execute, so the method also holds on its own.
            if (imgs.localPath != null && imgs.send_status != 1) {
                File file = new File(imgs.localPath);
                if (file.exists()) {
                    // Blocks the calling thread until the upload returns.
                    JSONObject json = FileUploader.upload(imgs, imgs.localPath, ApiUrls.uploadImageUrl, "file");
                    if (json != null) {
                        if (json.has("code") && json.getInt("code") == 200) {
                            //上传成功
                            JSONObject data = new JSONObject(
                                    json.getString("data"));
                            try {
                                // URL-encoding with UTF-8 turns a slash into %2F and a space into
                                // +. Java always supports UTF-8, so the catch below does not fire
                                // in practice.
                                imgs.photos.small = URLEncoder.encode(data.getString("small"), "UTF-8");
                                imgs.photos.large = URLEncoder.encode(data.getString("large"), "UTF-8");
                                imgs.photos.tiny = URLEncoder.encode(data.getString("tiny"), "UTF-8");
                                imgs.photos.original = URLEncoder.encode(data.getString("original"), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            // Setting 1 here sends the next execute to the asynchronous step.
                            imgs.send_status = 1;
                            ret = 2;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns 5 at once; the outcome arrives later in ImageUploadCallback.
     */
    private int uploadImageAsync() {
        ResultCallback callback = new ImageUploadCallback(this);
        FeedRemoteApi.uploadFamilyImage(AppPreferences.getInstance().getFamilyId(), imgs, callback);
        return 5;
    }
}
