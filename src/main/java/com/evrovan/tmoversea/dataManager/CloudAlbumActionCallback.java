package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * The answer to a cloud album change: code 200 hands on the storage used it names ("" when it
 * names none); any other code shows its message and reaches onFailure with it, a failed request
 * with -1.
 */
class CloudAlbumActionCallback extends HttpCallback {
    final ResultCallback callback;

    CloudAlbumActionCallback(Context context, String url, ResultCallback callback) {
        super(context, url, false);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        int code = json.optInt("code", -1);
        if (code == 200) {
            JSONObject data = json.optJSONObject("data");
            callback.onSuccess(data == null ? "" : data.optString("storage_used"));
        } else {
            String message = json.optString("message");
            Logger2.debug("CloudAlbumDataManager", code + " " + message);
            ToastHelper.showToast(message);
            callback.onFailure(code, message);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        ToastHelper.showToastRes(R.string.network_fail);
        callback.onFailure(-1, e.getLocalizedMessage());
    }
}
