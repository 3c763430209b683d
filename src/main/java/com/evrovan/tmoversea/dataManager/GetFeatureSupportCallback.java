/*
 * Reads the feature-support reply for one watch into a TimoFeatureSupportBean, saves it in
 * preferences under that watch's user id, and hands it to the optional callback. Only four flags
 * are read, each only when its key is present, so an absent key keeps the bean's default. A
 * non-200 reply does nothing. A JSON error stops before saving, so the earlier cached value is
 * kept. OtherFunctionHttpManager.getCachedTimoSupport rebuilds a bean from the stored
 * feature-support text by the same four keys.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TimoFeatureSupportBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class GetFeatureSupportCallback extends HttpCallback {
    /**
     * Key under which the bean is saved in preferences.
     */
    final String userId;
    final ResultCallback callback;

    GetFeatureSupportCallback(Context context, String a, boolean x, String u, ResultCallback c) {
        super(context, a, x);
        this.userId = u;
        this.callback = c;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            if (data.getInt("code") == 200) {
                Logger2.debug("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager",
                        "getFeatureSupport info============" + data.toString());
                TimoFeatureSupportBean timoFeatureSupportBean = new TimoFeatureSupportBean();
                JSONObject subData = data.getJSONObject("data");
                // Example: data {"auto_answer_call":1} sets only that flag, and the other three
                // stay at the bean's defaults.
                if (subData.has("sliced_classroom_mode")) {
                    timoFeatureSupportBean.setSliced_classroom_mode(subData.getInt("sliced_classroom_mode"));
                }
                if (subData.has("auto_answer_call")) {
                    timoFeatureSupportBean.setAuto_answer_call(subData.getInt("auto_answer_call"));
                }
                if (subData.has("scene_holiday_switch")) {
                    timoFeatureSupportBean.setScene_holiday_switch(subData.getInt("scene_holiday_switch"));
                }
                if (subData.has("cloud_image")) {
                    timoFeatureSupportBean.setCloud_image(subData.getInt("cloud_image"));
                }
                // The bean is saved before the callback is called, and it is saved even when no
                // callback was given.
                BaseDataManager.preferences.saveTimoFeatureSupport(this.userId, timoFeatureSupportBean);
                if (this.callback != null) {
                    this.callback.onSuccess(timoFeatureSupportBean);
                }
            }
        } catch (JsonSyntaxException e) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
        } catch (JSONException e2) {
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e2.getMessage(), e2);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request only shows a toast; the callback is not told.
        ToastHelper.showToastRes(R.string.network_is_garbage);
    }
}
