package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.ProgressResultCallback;
import com.evrovan.tmoversea.database.TimelineDao;

/**
 * Handles the like response: the server's feed ends the task and is broadcast; a refusal (the
 * server message) counts a retry and rotates the queue.
 */
class LikeEventCallback implements ProgressResultCallback {

    final LikeEvent task;

    LikeEventCallback(LikeEvent task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Object... args) {
        FeedItemBean feed = (FeedItemBean) args[0];
        TimelineDao.getInstance().deleteLike(task.likeId);
        Intent i = new Intent();
        i.putExtra("feed_id", task.feedId);
        i.putExtra("like_count", feed.like_count);
        i.putExtra("liked", feed.liked);
        i.putExtra("likes", feed.likes);
        i.setAction("com.evrovan.x1.feed.like.action.success");
        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);
        SyncTaskManager.getInstance().removeHead();
    }

    @Override
    public void onProgress(Object... args) {
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }

    @Override
    public void onFailure(Object... args) {
        task.retryCount++;
        SyncTaskManager.getInstance().rotateQueue(true);
    }
}
