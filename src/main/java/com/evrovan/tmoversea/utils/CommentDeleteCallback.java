/*
 * Handles the server reply to a queued comment delete. Code 200 clears the local deleted-comment
 * record, broadcasts the feed and comment ids locally, and removes the queue head. Code 200001
 * clears the record and the head without a broadcast. Other codes and failed requests raise the
 * task's retry count and rotate the queue, so other tasks run first.
 */
package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.TimelineDao;

import org.json.JSONException;
import org.json.JSONObject;

class CommentDeleteCallback implements ResultCallback {

    final CommentDeleteTask task;

    CommentDeleteCallback(CommentDeleteTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object... args) {
        JSONObject resultObj = (JSONObject) args[0];
        try {
            // The else-if branch reads the code field a second time; both reads return the same
            // value.
            if (resultObj.getInt("code") == 200) {
                TimelineDao.getInstance().deleteDeletedComment(task.commentId);
                Intent i = new Intent();
                i.putExtra("feed_id", task.feedId);
                i.putExtra("comment_id", task.commentId);
                i.setAction("com.evrovan.x1.feed.comment.delete.action.success");
                LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);

                SyncTaskManager.getInstance().removeHead();
                Logger2.debug(SyncTaskManager.TAG, "删除评论成功");
            } else if (resultObj.getInt("code") == 200001) {
                SyncTaskManager.getInstance().removeHead();
                TimelineDao.getInstance().deleteDeletedComment(task.commentId);
                Logger2.debug(SyncTaskManager.TAG, "删除评论，评论不存在");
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
        // A failed request is retried later from the queue tail.
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }
}
