/*
 * Static request builders for a user's step, profile, body and medal data. Each one fills
 * RequestParams with the AppPreferences token and its own fields and sends them to an ApiUrls
 * endpoint. It attaches the HttpCallback subclass that parses that endpoint's answer, and for
 * several endpoints stores it, before the ResultCallback sees it. Only saveTargetStep goes through
 * secureHttpClient; it wraps the caller's callback in TargetSavedCallback and shows server
 * messages as toasts.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import java.util.Map;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppPreferences;

public class UserDataApi extends BaseDataManager {

    /**
     * A null or empty params map adds nothing beyond token and refresh; ProfileListCallback parses
     * and stores the reply and marks older dynamic entries as read.
     */
    public static void fetchWithRefresh(Context context, int refresh, Map<String, String> params, ResultCallback callback){
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams rp = new RequestParams();
        rp.put("token", preferences.getToken());
        rp.put("refresh", refresh + "");
        if (params!=null && params.size()>0) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                rp.put(e.getKey(), e.getValue());
            }
        }
        httpClient.send(ApiUrls.STEP_REFRESH_URL, rp, new ProfileListCallback(context, ApiUrls.STEP_REFRESH_URL, false, callback));
    }

    /**
     * height and weight are sent through float-to-string concatenation, e.g. 170f becomes "170.0",
     * and the reply's data text is handed back unparsed.
     */
    public static void saveBodyInfo(Context context, String userId, float height, float weight, ResultCallback callback){
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("height", height + "");
        params.put("weight", weight + "");
        params.put("token", preferences.getToken());
        httpClient.send(ApiUrls.BODY_INFO_URL, params, new StringDataCallback(context, ApiUrls.BODY_INFO_URL, false, callback));
    }

    public static void saveTargetStep(Context context, String userId, Map<String, String> iconIds, int targetStep, float height, float weight, ResultCallback callback){
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        // user_id is sent only when userId differs from the stored user id, so the user's own
        // target is set without it; userId must not be null, since equals is called on it.
        if(!userId.equals(preferences.getUserId())) {
            params.put("user_id", userId);
        }
        if (iconIds!=null && iconIds.size()>0) {
            for (Map.Entry<String, String> e : iconIds.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        params.put("target_step", targetStep + "");
        params.put("height", height + "");
        params.put("weight", weight+ "");
        params.put("token", preferences.getToken());
        // The caller's callback is wrapped in a TargetSavedCallback together with userId, and
        // ProfileListToastCallback feeds that wrapper.
        secureHttpClient.send(context, ApiUrls.TARGET_STEP_URL, params, new ProfileListToastCallback(context, ApiUrls.TARGET_STEP_URL, false, new TargetSavedCallback(userId, callback), context));
    }

    public static void fetchMedals(Context context, String userId, ResultCallback callback){
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("token", preferences.getToken());
        // MedalListCallback gets userId so it can save the medal data text under that user.
        httpClient.send(ApiUrls.MEDALS_URL, params, new MedalListCallback(context, ApiUrls.MEDALS_URL, false, userId, callback));
    }

    public static void fetchStepHistory(Context context, String userId, ResultCallback callback){
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("token", preferences.getToken());
        // StepHistoryCallback parses the reply and then saves the raw history text under userId.
        httpClient.send(ApiUrls.STEP_HISTORY_URL, params, new StepHistoryCallback(context, ApiUrls.STEP_HISTORY_URL, false, userId, callback));
    }

    public static void fetchStepByTime(Context context, long startTime, String userId, ResultCallback callback) {
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        // startTime goes out as a decimal string under time, and StepHistoryBeanCallback parses
        // and saves the reply the same way as the full history.
        params.put("time", startTime + "");
        params.put("user_id", userId);
        params.put("token", preferences.getToken());
        httpClient.send(ApiUrls.STEP_BY_TIME_URL, params, new StepHistoryBeanCallback(context, ApiUrls.STEP_BY_TIME_URL, false, userId, callback));
    }

    /**
     * Asks for the newest firmware of a watch of this model. The answer's new versions are kept
     * by watch (FirmwareStampCallback) before the callback hears of it.
     */
    public static void requestFirmwareVersion(Context context, int productVersion, String userId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", userId);
        params.put("product_version", productVersion + "");
        httpClient.send(ApiUrls.FIRMWARE_STAMP, params, new FirmwareStampCallback(context, ApiUrls.FIRMWARE_STAMP, false, callback));
    }
}
