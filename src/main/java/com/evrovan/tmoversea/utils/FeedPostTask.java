package com.evrovan.tmoversea.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.database.TimelineDao;

/**
 * Queued post of a local draft feed: each image not yet sent is uploaded first (through
 * ImageUploadTask's blocking upload), then the feed is published. After more than 2 failed tries
 * the draft is marked failed and dropped from the queue.
 */
public class FeedPostTask implements SyncTask {
    public FeedItemBean feed;
    int retryCount;

    @Override
    public void onAbort() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public int execute() {
        if (retryCount > 2) {
            fail();
            return 3;
        }
        if (!uploadImages()) {
            retryCount++;
            SyncTaskManager.getInstance().rotateQueue(false);
            return 3;
        }
        FeedRemoteApi.publishFeed(feed, new FeedPostCallback(this));
        return 5;
    }

    /**
     * Uploads the images whose send_status is not 1; false as soon as one upload fails.
     */
    boolean uploadImages() {
        for (FeedItemBean.Imgs img : feed.imgList) {
            if (img.send_status == 1 || img.localPath == null) {
                continue;
            }
            ImageUploadTask upload = new ImageUploadTask();
            upload.imgs = img;
            if (upload.execute() != 2) {
                img.upload_num++;
                TimelineDao.getInstance().updateImage(img);
                return false;
            }
            TimelineDao.getInstance().updateImage(img);
        }
        return true;
    }

    final void fail() {
        feed.send_status = FeedItemBean.SEND_FAIL;
        TimelineDao.getInstance().updateFeedSendStatus(feed.id, FeedItemBean.SEND_FAIL, retryCount);
        Intent i = new Intent();
        i.putExtra("local_feed_id", feed.id);
        i.setAction("com.evrovan.x1.feed.action.fail");
        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);
        SyncTaskManager.getInstance().removeHead();
    }
}
