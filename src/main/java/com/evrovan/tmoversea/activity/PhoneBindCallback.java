/*
 * Processes the reply that carries the phone's binding information for the bind screen. The reply
 * is parsed into the activity's bindStatus; if that is non-null, it is saved under the activity's
 * token and the bind view is redrawn. Parse errors and network failures are only logged under the
 * activity's tag.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定信息获取回调
 */
class PhoneBindCallback extends HttpCallback {

    final PhoneBindActivity activity;

    PhoneBindCallback(PhoneBindActivity activity, Context context, String operation, boolean typeToast) {
        super(context, operation, typeToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            /* 解析返回结果 */
            activity.bindStatus = parseResult(response, activity);
            // A null parse result still replaces any earlier bindStatus, but then nothing is saved
            // or redrawn.
            if (activity.bindStatus != null) {
                /* 保存绑定状态 */
                BindStatusUtil.saveBindStatus(activity, activity.bindStatus, activity.token);
                /* 刷新绑定信息view */
                activity.refreshBindView(0);
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(activity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Logger2.error(activity.tag, error.getMessage(), error);
    }

}
