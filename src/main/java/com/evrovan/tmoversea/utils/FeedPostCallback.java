package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.TimelineDao;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the publish response: code 200 replaces the local draft by the server's feed (broadcast
 * with the draft's id); anything else counts a retry and rotates the queue.
 */
class FeedPostCallback implements ResultCallback {

    final FeedPostTask task;

    FeedPostCallback(FeedPostTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object... args) {
        JSONObject resultObj = (JSONObject) args[0];
        try {
            if (resultObj.getInt("code") == 200) {
                JSONObject data = resultObj.getJSONObject("data");
                TimelineDao.getInstance().deleteFeed(task.feed.id);
                Intent i = new Intent();
                i.putExtra("local_feed_id", task.feed.id);
                i.putExtra("feed_id", data.getLong("feed_id"));
                i.putExtra("create_time", data.optLong("create_time", System.currentTimeMillis()));
                i.putExtra("share_url", data.optString("share_url"));
                i.putExtra("share_content", data.optString("share_content"));
                i.putExtra("feed_image", (Serializable) task.feed.imgList);
                i.setAction("com.evrovan.x1.feed.action.success");
                LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);
                SyncTaskManager.getInstance().removeHead();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }

    @Override
    public void onFailure(Object... args) {
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }
}
