/*
 * Queued job that requests deletion of one feed through FeedRemoteApi, with FeedDeleteCallback
 * handling the reply. A feed id of 0, or a fourth attempt, removes it from the queue and returns
 * 3. A sent request returns 5.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.dataManager.ResultCallback;

public class FeedDeleteTask implements SyncTask {
    public long feedId;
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
            SyncTaskManager.getInstance().removeHead();
        } else {
            // 0 counts as a missing id, so nothing is sent.
            if(feedId == 0){
                SyncTaskManager.getInstance().removeHead();
                return ret;
            }

            ResultCallback cb = new FeedDeleteCallback(this);
            FeedRemoteApi.deleteFeed(feedId, cb);
            ret = 5;
        }

        return ret;
    }
}
