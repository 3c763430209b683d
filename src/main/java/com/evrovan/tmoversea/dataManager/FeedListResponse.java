/*
 * Handles the answer to a feed-list request. From a code-200 answer with data, it parses the feeds
 * array and an optional banner array with the shared Gson. It then records photo_count in the user
 * preferences, prepares each feed with setPicList and drops unsupported feed types. Only a
 * direction-1 page is written to TimelineCache, and then the callback gets the feeds, plus the
 * banner when one came. A failure goes to HttpCallback's handling first and then to the callback.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedListResponse extends HttpCallback {
    final AppPreferences userInfo;
    final int direction;
    final Context callerContext;
    final ResultCallback callback;

    /**
     * appPreferences receives photo_count, and callerContext is the context that TimelineCache
     * writes with.
     */
    FeedListResponse(Context context, String url, boolean useCache, AppPreferences appPreferences, int direction, Context callerContext, ResultCallback resultCallback) {
        super(context, url, useCache);
        this.userInfo = appPreferences;
        this.direction = direction;
        this.callerContext = callerContext;
        this.callback = resultCallback;
    }

    @Override
    public void onSuccess(JSONObject s) {
        if (s != null) {
            try {
                if (s.getInt("code") == 200) {
                    if (s.has("data")) {
                        JSONObject feedObject = s.getJSONObject("data");
                        Type feedListType = new FeedListType(this).getType();
                        // A missing feeds key throws JSONException, so the whole answer is logged
                        // and dropped, banner included.
                        List<FeedItemBean> feedItemBeans = (List) BaseDataManager.gson.fromJson(feedObject.getString("feeds"), feedListType);

                        List<FeedItemBean.Imgs> bannerImgs = null;
                        if (feedObject.has("banner")) {
                            Type bannerListType = new ImgListType(this).getType();
                            bannerImgs = (List) BaseDataManager.gson.fromJson(feedObject.getString("banner"), bannerListType);
                        }

                        if (feedObject.has("photo_count")) {
                            userInfo.setUploadPhotosTime(feedObject.getLong("photo_count"));
                        } else {
                            // Without photo_count, the stored value is reset to 0 rather than
                            // kept.
                            userInfo.setUploadPhotosTime(0);
                        }

                        if (feedItemBeans != null && feedItemBeans.size() > 0) {
                            for (int i = 0; i < feedItemBeans.size(); i++) {
                                feedItemBeans.get(i).setPicList();
                            }

                            // keep only feed types 1, 2 and 3
                            Iterator<FeedItemBean> iterator = feedItemBeans.iterator();
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked; for example, feeds of types 1, 4 and 2 leave 1 and 2.
                            while (iterator.hasNext()) {
                                FeedItemBean feedItemBean = iterator.next();
                                if (feedItemBean.feed_type != 1 && feedItemBean.feed_type != 2 && feedItemBean.feed_type != 3) {
                                    iterator.remove();
                                }
                            }
                        }

                        // Other directions leave the saved timeline and banner untouched, while on
                        // direction 1 even a null or empty list is passed to saveTimeline.
                        if (direction == 1) {
                            TimelineCache.saveTimeline(callerContext, feedItemBeans);
                            if (bannerImgs != null) {
                                TimelineCache.saveBanner(callerContext, bannerImgs);
                            }
                        }

                        if (callback != null) {
                            // The two-argument form is used only when a banner key was present and
                            // parsed to a non-null list.
                            if (bannerImgs != null) {
                                callback.onSuccess(feedItemBeans, bannerImgs);
                            } else {
                                callback.onSuccess(feedItemBeans);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
