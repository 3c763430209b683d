/*
 * Sends two timeline requests for one baby through the shared httpClient, each with the token read
 * from the AppPreferences singleton at call time. One asks for a page of feeds around a time in a
 * given direction and hands the answer to a FlowListCallback. The other asks for the detail of one
 * timeline entry and hands it to a CallbackResponseHandler.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;

public class BabyFeedApi extends BaseDataManager {
    public static void requestBabyFeeds(Context context, String babyId, long time, final int direction, final ResultCallback callback) {
        final AppPreferences userInfo = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.a("baby_id", babyId);
        params.a("direction", direction + "");
        params.a("time", time + "");
        params.a("token", userInfo.getToken());
        // The cache flag is false, and direction, context and babyId are passed on so the list
        // callback has them when the answer arrives.
        httpClient.send(ApiUrls.BABY_FEEDS_URL, params, new FlowListCallback(context, ApiUrls.BABY_FEEDS_URL, false, direction, context, babyId, callback));
    }

    public static void requestBabyDetail(Context context, String babyId, String timelineId, final ResultCallback callback) {
        final AppPreferences userInfo = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.a("baby_id", babyId);
        params.a("id", timelineId + "");
        params.a("token", userInfo.getToken());
        httpClient.send(ApiUrls.BABY_DETAIL_URL, params, new CallbackResponseHandler(context, ApiUrls.BABY_DETAIL_URL, false, callback));
    }
}
