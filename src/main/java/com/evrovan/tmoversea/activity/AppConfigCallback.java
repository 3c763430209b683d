package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.http.ConfigResponseHandler;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to the splash's config request: the servers it names are kept, together with the
 * version part of the config kept so far, and the app's addresses are rebuilt from them.
 */
class AppConfigCallback extends HttpCallback {
    private static final String TAG = "AppConfigCallback";

    final Context context;

    AppConfigCallback(Context context, String url) {
        super(context, url, false);
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            ConfigInfoBean config = new ConfigResponseHandler().parseConfig(response);
            if (config != null) {
                ConfigInfoBean kept = BindStatusUtil.getConfigInfo();
                if (kept != null) {
                    config.androidV = kept.androidV;
                }
                BindStatusUtil.saveConfigInfo(context, config);
                AppUtils.applyServerConfig();
            }
        } catch (JSONException e) {
            Logger2.error(TAG, e.getMessage(), e);
        }
    }
}
