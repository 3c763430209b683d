package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

/**
 * Answer to the QQ receive switch ("open", "close") or to unbinding ("unbind"): the new state is
 * kept and shown; a refusal shows the server's message and the switch goes back.
 */
class SetReceiveCallback extends HttpCallback {

    final QQBindActivity activity;
    final String op;

    SetReceiveCallback(QQBindActivity activity, Context context, String url, boolean useCache, String op) {
        super(context, url, useCache);
        this.activity = activity;
        this.op = op;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optInt("code") == 200) {
            if ("unbind".equals(op)) {
                activity.bindStatus = null;
                activity.refreshStatus(0);
            } else {
                activity.putIntPref(activity.userId + "qqreceive", "open".equals(op) ? 1 : 0);
            }
        } else {
            activity.showTip(response.optString("message", activity.getString(R.string.bad_network)));
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (!"unbind".equals(op)) {
            activity.switchOn = !"open".equals(op);
            activity.switchIcon.setImageResource(activity.switchOn ? R.drawable.off_switch : R.drawable.on_switch);
        }
    }
}
