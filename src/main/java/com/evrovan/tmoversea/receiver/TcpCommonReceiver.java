package com.evrovan.tmoversea.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands on the server's common TCP packets (123) as the TCP handler broadcasts them: the action,
 * the packet ("common_bean") as JSON text and as a JSONObject.
 */
public class TcpCommonReceiver extends BroadcastReceiver {
    final CommonCallbackAdapter callback;

    TcpCommonReceiver(CommonCallbackAdapter callback) {
        this.callback = callback;
    }

    public static TcpCommonReceiver create(CommonCallbackAdapter callback) {
        return new TcpCommonReceiver(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TcpCommonBean bean = (TcpCommonBean) intent.getSerializableExtra("common_bean");
        if (bean == null) {
            return;
        }
        String json = new Gson().toJson(bean);
        try {
            callback.onReceived(intent.getAction(), json, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** What a screen does with a common packet; by default nothing. */
    public static class CommonCallbackAdapter {
        public void onReceived(String action, String json, JSONObject obj) {
        }
    }
}
