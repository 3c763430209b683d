package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.LoadImgBean;
import com.evrovan.tmoversea.http.ConfigResponseHandler;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to the splash's config request: the servers and the newest version it names are
 * kept (the update manager gets them), and the app's addresses are rebuilt from them. The splash
 * ad it carries is kept for the next start, and its image fetched.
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
                BindStatusUtil.saveConfigInfo(context, config);
                AppUtils.applyServerConfig();
                AppAutoCheck.checkAppUpdate(context);
                JSONObject loading = response.getJSONObject("data").optJSONObject("loading");
                if (loading != null) {
                    AppPreferences.getInstance().setLoading(loading.toString());
                    UpdateUtils.downloadLoadingImage(new Gson().fromJson(loading.toString(), LoadImgBean.class));
                }
            }
        } catch (JSONException e) {
            Logger2.error(TAG, e.getMessage(), e);
        }
    }
}
