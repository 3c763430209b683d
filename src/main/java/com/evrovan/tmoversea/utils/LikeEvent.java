package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.database.TimelineDao;

/**
 * Queued like toggle for one stored Like record (likeId). It is dropped after more than 2 retries.
 */
public class LikeEvent implements SyncTask {
    public long feedId;
    public long userId;
    public long likeId;
    int retryCount;

    @Override
    public void onAbort() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public int execute() {
        int ret = 3;
        if (retryCount > 2) {
            TimelineDao.getInstance().deleteLike(likeId);
            SyncTaskManager.getInstance().removeHead();
        } else {
            FeedRemoteApi.likeFeed(feedId, userId, new LikeEventCallback(this));
            ret = 5;
        }
        return ret;
    }
}
