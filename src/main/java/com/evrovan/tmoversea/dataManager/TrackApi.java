/*
 * Static request builders for track and album endpoints. Each one fills RequestParams and sends
 * them to an ApiUrls endpoint, with the callback class that parses that endpoint's answer. Calls
 * through secureHttpClient also pass the context to send, and the rest go through httpClient.
 * Paging requests pass the page number on to their callback, and TrackListCallback uses it to read
 * the cache only for page 1.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppPreferences;

public class TrackApi extends BaseDataManager {

    /**
     * type and open are sent as decimal strings with the stored token; ObjectCallback passes the
     * whole response to the caller.
     */
    public static void setTrackOpen(Context context, String userId, int type, int open, ResultCallback callback) {
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        params.put("type", type + "");
        params.put("open", open + "");
        secureHttpClient.send(context, ApiUrls.SET_TRACK_OPEN_URL, params, new ObjectCallback(context, ApiUrls.SET_TRACK_OPEN_URL, true, callback));
    }

    /**
     * tags are sent as given; the answer is parsed as an album list from data.albums.
     */
    public static void searchByTags(Context context, String tags, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("tags", tags);
        httpClient.send(ApiUrls.SEARCH_TAGS_URL, params, new AlbumListCallback(context, ApiUrls.SEARCH_TAGS_URL, true, callback));
    }

    /**
     * count is sent as per_page, and page also goes to TrackListCallback to decide whether the
     * cache may be read.
     */
    public static void fetchTrackPage(Context context, int page, int count, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("per_page", count + "");
        httpClient.send(ApiUrls.TRACK_PAGE_URL, params, new TrackListCallback(context, ApiUrls.TRACK_PAGE_URL, true, callback, page));
    }

    /**
     * lastTime is sent as cursor; order is added only when direction is non-empty, so null or ""
     * leaves the order parameter out.
     */
    public static void fetchTrackList(Context context, long albumId, int page, int size, long lastTime, String direction, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", albumId + "");
        params.put("page", page + "");
        params.put("per_page", size + "");
        params.put("cursor", lastTime + "");
        if (!TextUtils.isEmpty(direction)) {
            params.put("order", direction);
        }
        httpClient.send(ApiUrls.TRACK_LIST_URL, params, new MediaTracksCallback(context, ApiUrls.TRACK_LIST_URL, true, callback, page));
    }

    public static void shareTrack(Context context, String[] targets, TrackBean trackBean, ResultCallback callback) {
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        // Joins targets with commas and no trailing comma, e.g. {"a","b","c"} gives "a,b,c"; an
        // empty array sends an empty user_id.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < targets.length; i++) {
            sb.append(targets[i]);
            if (i != targets.length - 1) {
                sb.append(",");
            }
        }
        params.put("user_id", sb.toString());
        // The URL and the size both come from the bean's _32 getters and are sent alongside its id
        // and title.
        params.put("url", trackBean.getPlay_url_32());
        params.put("id", trackBean.getId() + "");
        params.put("size", trackBean.getPlay_size_32() + "");
        params.put("title", trackBean.getTitle());
        secureHttpClient.send(context, ApiUrls.SHARE_TRACK_URL, params, new ResponseToastCallback(context, ApiUrls.SHARE_TRACK_URL, false, callback, context));
    }

    /**
     * Sends only the track id, with no token, and TrackBeanCallback parses the reply.
     */
    public static void fetchTrack(Context context, long trackId, ResultCallback callback) {
        AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("id", trackId + "");
        secureHttpClient.send(context, ApiUrls.TRACK_URL, params, new TrackBeanCallback(context, ApiUrls.TRACK_URL, true, callback));
    }
}
