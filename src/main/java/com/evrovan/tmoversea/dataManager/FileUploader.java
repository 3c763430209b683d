package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;

/**
 * Verification codes for a phone number the user gives (the watch's number when the child is
 * registered): sendCode has the server text a code to the number, checkCode checks the code the
 * user typed. A code-200 answer reaches the callback's onSuccess with the answer, any other answer
 * its onFailure with the answer, a failed request its onFailure with the error.
 */
public class FileUploader extends BaseDataManager {

    public static void sendCode(Context context, String phone, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.post(context, ApiUrls.SEND_CODE_URL, params, new CodeCallback(context, ApiUrls.SEND_CODE_URL, callback));
    }

    public static void checkCode(Context context, String code, String phone, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("phone", phone);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.post(context, ApiUrls.VERIFY_CODE_URL, params, new CodeCallback(context, ApiUrls.VERIFY_CODE_URL, callback));
    }

    /**
     * The schedules of the given types (a JSON list like "[2]") of the watches in userIds (comma
     * list); the callback gets the whole answer, data.items holding one array per watch.
     */
    public static void fetchSchedules(String userIds, String types, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_ids", userIds);
        params.put("types", types);
        httpClient.send(ApiUrls.SCHEDULE_LIST_URL, params, new ObjectCallback(AppContextLike.getContext(), ApiUrls.SCHEDULE_LIST_URL, true, callback));
    }

    /** Stores one watch's schedule on the server; the callback gets the whole answer. */
    public static void saveSchedule(Context context, ScheduleStoryBean story, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", story.user_id + "");
        params.put("type", story.type + "");
        params.put("state", story.state + "");
        params.put("workday_time", story.workday_time + "");
        params.put("weekend_time", story.weekend_time + "");
        httpClient.post(context, ApiUrls.SCHEDULE_SET_URL, params, new ObjectCallback(context, ApiUrls.SCHEDULE_SET_URL, true, callback));
    }

    private static final class CodeCallback extends HttpCallback {
        final ResultCallback callback;

        CodeCallback(Context context, String url, ResultCallback callback) {
            super(context, url, false);
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject response) {
            if (response.optInt("code") == 200) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response);
            }
        }

        @Override
        public void onError(Throwable error) {
            callback.onFailure(error);
        }
    }
}
