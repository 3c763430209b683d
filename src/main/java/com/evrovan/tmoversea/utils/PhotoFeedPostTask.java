package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.database.TimelineDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queued post of a local video feed: each video not yet on the server (no video_url) is sent in one
 * chunk through uploadFeedFile, then the cover images and the feed go as in FeedPostTask.
 */
public class PhotoFeedPostTask extends FeedPostTask {

    @Override
    boolean uploadImages() {
        for (FeedItemBean.Imgs img : feed.imgList) {
            if (img.video_local == null || img.video_url != null && img.video_url.length() > 0) {
                continue;
            }
            File file = new File(img.video_local);
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                JSONObject json = FeedRemoteApi.uploadFeedFile(file, in, file.length(), 1, feed.id, 0);
                if (json == null || json.optInt("code") != 200) {
                    return false;
                }
                img.video_url = json.getJSONObject("data").getString("video_url");
                TimelineDao.getInstance().updateVideoUrl(img);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return super.uploadImages();
    }
}
