/*
 * Handles the server reply to a queued comment post and decides what happens to the queued task.
 * Codes 200 and 300001 end the task: the stored comment entry is deleted and the queue head
 * removed. Code 200 also broadcasts the server's comment list locally when the reply has one. Any
 * other code, or a failed request, raises the task's retry count and moves it to the queue tail,
 * where CommentAddTask drops it after three tries.
 */
package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.TimelineDao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CommentAddCallback implements ResultCallback {

    final CommentAddTask task;

    CommentAddCallback(CommentAddTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object... args) {
        // The first argument is the parsed JSON reply.
        JSONObject resultObj = (JSONObject) args[0];
        try {
            int code = resultObj.getInt("code");
            if (code == 200) {
                // Code 200 means the comment is posted, with or without data.comments; only the
                // broadcast needs that list.
                if (resultObj.has("data")) {
                    JSONObject data = resultObj.getJSONObject("data");
                    if (data.has("comments")) {
                        Gson gson = new Gson();
                        // The named TypeToken subclass carries List<FeedItemBean.Comments> as its
                        // type argument, so Gson builds typed Comments objects instead of generic
                        // maps.
                        Type t = new CommentListTypeToken(this).getType();
                        List<FeedItemBean.Comments> commentList = gson.fromJson(data.getString("comments"), t);

                        Intent i = new Intent();
                        i.putExtra("feed_id", task.feedId);
                        // The cast makes putExtra store the list as a Serializable extra.
                        i.putExtra("comments",(Serializable) commentList);
                        i.setAction("com.evrovan.x1.feed.comment.action.success");
                        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);
                    }
                }
                TimelineDao.getInstance().deleteCommentEntry(task.commentId);

                SyncTaskManager.getInstance().removeHead();
                Logger2.debug(SyncTaskManager.TAG, "评论成功");
            } else if (code == 300001) {
                SyncTaskManager.getInstance().removeHead();
                TimelineDao.getInstance().deleteCommentEntry(task.commentId);
                Logger2.debug(SyncTaskManager.TAG, "评论，新鲜事不存在");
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
        // A failed request counts the same as an unexpected code.
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }
}
