package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

/**
 * A page of a cloud album: on code 200 the page is stored (CloudAlbumDataManager.savePage) and the
 * callback's onSuccess reads it back; any other code reaches onFailure with the code and message,
 * a failed request with -1.
 */
class CloudAlbumListCallback extends HttpCallback {
    final String babyId;
    final long stamp;
    final ResultCallback callback;

    CloudAlbumListCallback(Context context, String url, String babyId, long stamp, ResultCallback callback) {
        super(context, url, false);
        this.babyId = babyId;
        this.stamp = stamp;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            int code = json.getInt("code");
            if (code == 200) {
                CloudAlbumDataManager.savePage(babyId, stamp, json.getJSONObject("data"));
                callback.onSuccess();
            } else {
                callback.onFailure(code, json.optString("message"));
            }
        } catch (Exception e) {
            Logger2.error("CloudAlbumDataManager", e.getMessage(), e);
            callback.onFailure(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable e) {
        callback.onFailure(-1, e.getLocalizedMessage());
    }
}
