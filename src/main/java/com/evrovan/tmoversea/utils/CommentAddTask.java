/*
 * Queued job that posts one stored comment and passes the reply to CommentAddCallback. It removes
 * itself from the queue after three failed tries or when a required field is missing. Otherwise it
 * returns 5 while the request is in flight.
 */
package com.evrovan.tmoversea.utils;

import android.text.TextUtils;

import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.dataManager.ResultCallback;

public class CommentAddTask implements SyncTask {
    public long feedId;
    public long userId;
    public long replyToUserId;
    public String content;
    /**
     * The callback raises this on each failure, and execute checks it first.
     */
    int retryCount;
    /**
     * Id of the local comment entry, deleted once the server settles the post.
     */
    public long commentId;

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
            // A replyToUserId of -1, which SyncTaskManager sets for plain comments, passes this
            // check; only 0 fails.
            if(feedId == 0 || userId == 0 || replyToUserId == 0 || TextUtils.isEmpty(content)){
                SyncTaskManager.getInstance().removeHead();
                return ret;
            }

            ResultCallback cb = new CommentAddCallback(this);
            FeedRemoteApi.addComment(feedId, userId, replyToUserId, content, cb);
            ret = 5;
        }

        return ret;
    }
}
