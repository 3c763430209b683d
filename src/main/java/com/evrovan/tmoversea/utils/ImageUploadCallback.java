/*
 * Settles the asynchronous image step that ImageUploadTask starts. Code 200 broadcasts the image
 * bean locally and removes the queue head. Other codes and failed requests raise the image's
 * upload_num and rotate the queue.
 */
package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements ResultCallback {

    final ImageUploadTask task;

    ImageUploadCallback(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object... args) {
        JSONObject resultObj = (JSONObject) args[0];
        try {
            // A response code other than 200 is counted as a retry and rotates the queue.
            if (resultObj.getInt("code") == 200) {
                Intent i = new Intent();
                i.putExtra("banner_image", task.imgs);
                i.setAction("com.evrovan.x1.feed.action.banner.success");
                LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);

                Logger2.debug(SyncTaskManager.TAG, "上传封面成功");
                SyncTaskManager.getInstance().removeHead();
            } else {
                // ImageUploadTask.execute checks this same upload_num counter, so the task drops
                // itself after three failures.
                task.imgs.upload_num++;
                SyncTaskManager.getInstance().rotateQueue(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object... args) {
        // Handled like a non-200 reply.
        task.imgs.upload_num++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }
}
