package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

/**
 * The server's reply to a new location mode: a code 200 keeps the mode already shown, anything
 * else puts the check back on the previous mode and says the network failed.
 */
class PositionModeCallback extends HttpCallback {
    final PositionModeSetActivity activity;
    final int mode;

    PositionModeCallback(PositionModeSetActivity activity, Context context, String url, boolean useCache, int mode) {
        super(context, url, useCache);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("code") == 200) {
            activity.positionMode = mode;
        } else {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (activity.progressViews.get(activity.positionMode) != null) {
            activity.showMode(activity.positionMode);
        }
        Toast.makeText(activity, R.string.network_bad, Toast.LENGTH_SHORT).show();
    }
}
