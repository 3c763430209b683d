package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

/**
 * Answer to registering the child with the watch's number (BIND_BABY_PHONE): registered, the
 * family view opens and the phone screen closes; refused, the server's message shows.
 */
final class BindBabyCallback extends HttpCallback {

    final BindPhoneBabyActivity activity;

    BindBabyCallback(BindPhoneBabyActivity activity, Context context, String url, boolean useCache) {
        super(context, url, useCache);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.bindState = 0;
        activity.handler.sendEmptyMessage(0);
        if (response.optInt("code") == 200) {
            activity.startActivity(new Intent(activity, BindEndFamilyViewActivity.class));
            activity.finish();
        } else {
            activity.errorView.setText(response.optString("message"));
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.bindState = 0;
        activity.handler.sendEmptyMessage(0);
        activity.errorView.setText(R.string.error_network);
        activity.errorView.setVisibility(View.VISIBLE);
    }
}
