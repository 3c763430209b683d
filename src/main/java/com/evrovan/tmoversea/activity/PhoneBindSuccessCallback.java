/*
 * Handles the reply to unbinding the phone on the bind screen. Code 200 clears the stored binding
 * under the activity's token, turns receiving back on, drops bindStatus, shows the unbind message
 * and redraws the bind view. Any other code, a parse error or a network failure resets the status
 * view, and all of them except the parse error also show a toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除绑定回调
 */
class PhoneBindSuccessCallback extends HttpCallback {

    final PhoneBindActivity activity;

    PhoneBindSuccessCallback(PhoneBindActivity activity, Context context, String operation, boolean typeToast) {
        super(context, operation, typeToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        /* 取消绑定 */
        try {
            int code = response.getInt("code");
            if (code == 200) {
                BindStatusUtil.clearBindStatus(activity.token);
                activity.receiveEnabled = true;  // 取消绑定后默认为打开被叫
                activity.bindStatus = null;
                activity.showErrorMessage(activity.getString(R.string.unbind_success));
                /* 刷新绑定状态view */
                activity.refreshBindView(0);
            } else {
                activity.resetStatusView();
                // The bad-network text is only a fallback; any message field in the reply replaces
                // it, even an empty one.
                String msgStr = activity.getString(R.string.bad_network);
                if (response.has("message")) {
                    msgStr = response.getString("message");
                }
                Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            activity.resetStatusView();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.resetStatusView();
        Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

}
