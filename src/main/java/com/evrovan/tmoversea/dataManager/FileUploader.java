package com.evrovan.tmoversea.dataManager;

import android.content.Context;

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
