/*
 * Settles the server reply to a queued feed delete. Code 200 clears the local deleted-feed record,
 * broadcasts the feed id locally, and removes the queue head. Code 300001 clears the record and
 * the head without a broadcast. Any other code, or a failed request, raises the task's retry count
 * and rotates the queue.
 */
package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.TimelineDao;

import org.json.JSONException;
import org.json.JSONObject;

class FeedDeleteCallback implements ResultCallback {

    final FeedDeleteTask task;

    FeedDeleteCallback(FeedDeleteTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object... args) {
        JSONObject resultObj = (JSONObject) args[0];
        try {
            if (resultObj.getInt("code") == 200) {
                // The local record is cleared before the broadcast and the queue removal, so
                // receivers see storage already updated.
                TimelineDao.getInstance().deleteDeletedFeed(task.feedId);

                Intent i = new Intent();
                i.putExtra("feed_id", task.feedId);
                i.setAction("com.evrovan.x1.feed.delete.action.success");
                LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);

                SyncTaskManager.getInstance().removeHead();
                Logger2.debug(SyncTaskManager.TAG, "删除Feed成功");
            } else if (resultObj.getInt("code") == 300001) {
                SyncTaskManager.getInstance().removeHead();
                TimelineDao.getInstance().deleteDeletedFeed(task.feedId);
                Logger2.debug(SyncTaskManager.TAG, "删除Feed，新鲜事不存在");
            } else {
                task.retryCount++;
                SyncTaskManager.getInstance().rotateQueue(true);
            }
        } catch (JSONException e) {
            task.retryCount++;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object... args) {
        // The task moves to the tail and waits for its next turn.
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }
}
