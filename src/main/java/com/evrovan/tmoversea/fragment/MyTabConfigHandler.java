/*
 * HTTP callback that parses a config response into MyTabFragment.configInfo. When the result is
 * present it saves it through BindStatusUtil, and then it refreshes the no-bind icon.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyTabConfigHandler extends HttpCallback {
    final MyTabFragment fragment;

    MyTabConfigHandler(MyTabFragment fragment, Context context, String url,
            boolean showDialog) {
        super(context, url, showDialog);
        this.fragment = fragment;
    }

    @Override public void onSuccess(JSONObject response) {
        try {
            // configInfo is overwritten even when parsing returns null, and the icon update still
            // runs in that case.
            fragment.configInfo = parseConfig(response);
            if (fragment.configInfo != null) {
                BindStatusUtil.saveConfigInfo(fragment.getContext(), fragment.configInfo);
            }
            fragment.updateNoBindIcon();
        } catch (JsonSyntaxException | JSONException ignored) {
        }
    }

    /**
     * Network failures are ignored, which leaves the previous configInfo in place.
     */
    @Override public void onFailure(Throwable t) {
    }
}
