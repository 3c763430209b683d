/*
 * Queued job that asks the server to delete one comment, with CommentDeleteCallback settling the
 * result. It removes itself after three failed tries or when either id is 0. Otherwise it returns
 * 5 while the request is pending.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.dataManager.ResultCallback;

public class CommentDeleteTask implements SyncTask {
    public long feedId;
    public long commentId;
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
        // retryCount counts callback failures: values 0, 1 and 2 still send a request, while 3
        // drops the task.
        if (retryCount > 2) {
            SyncTaskManager.getInstance().removeHead();
        } else {
            if(feedId == 0 || commentId == 0){
                SyncTaskManager.getInstance().removeHead();
                return ret;
            }

            ResultCallback cb = new CommentDeleteCallback(this);
            FeedRemoteApi.deleteComment(feedId, commentId, cb);
            ret = 5;
        }

        return ret;
    }
}
