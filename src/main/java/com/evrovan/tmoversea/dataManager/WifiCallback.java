package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.WifiInfoBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A Wi-Fi answer: a 200 reply hands on nothing (scan started), the networks in "data" (list) or
 * the connected network's id (connect); any other code shows the message and fails with the code,
 * a bad reply or a network error fails with nothing.
 */
final class WifiCallback extends HttpCallback {
    static final int SCAN = 0;
    static final int LIST = 1;
    static final int CONNECT = 2;

    final int kind;
    final ResultCallback callback;

    WifiCallback(Context context, String url, boolean x, int kind, ResultCallback callback) {
        super(context, url, x);
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            int code = data.getInt("code");
            if (code != 200) {
                if (data.has(AppGlobals.messageKey)) {
                    ToastHelper.showToast(data.getString(AppGlobals.messageKey));
                }
                callback.onFailure(code);
            } else if (kind == LIST) {
                List<WifiInfoBean> list = BaseDataManager.gson.fromJson(data.getJSONArray("data").toString(),
                        new TypeToken<List<WifiInfoBean>>() { }.getType());
                callback.onSuccess(list);
            } else if (kind == CONNECT) {
                callback.onSuccess(data.getJSONObject("data").getString("id"));
            } else {
                callback.onSuccess();
            }
        } catch (JSONException e) {
            callback.onFailure();
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastHelper.showToastRes(R.string.network_is_garbage);
        callback.onFailure();
    }
}
