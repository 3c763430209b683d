/*
 * HTTP callback for the ring list. When the code is 200 and data is present, it stores the raw
 * rings JSON string in preferences, parses the same string into RingBean objects with Gson and
 * gives the list to the listener. Other codes, or a missing data field, lead to no listener call
 * and no toast. A transport failure runs the base handling and shows a toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RingListCallback extends HttpCallback {
    final ResultCallback listener;

    RingListCallback(Context context, String url, boolean showProgress, ResultCallback listener) {
        super(context, url, showProgress);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        try {
            if (jsonObject != null) {

                int code = jsonObject.getInt("code");
                if (code == 200 && jsonObject.has("data")) {
                    JSONObject object = jsonObject
                            .getJSONObject("data");
                    Logger2.error("role", "role info===" + object.toString());
                    // The unparsed string is saved first, so preferences hold the rings even if
                    // the Gson parse below throws.
                    BaseDataManager.preferences.setPreinstallRing(object.getString
                            ("rings"));

                    Type type = new RingsTypeToken(this).getType();
                    List<RingBean> list = BaseDataManager.gson.fromJson(
                            object.getString("rings"), type);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        ToastHelper.showToastRes(2131165615);
    }
}
