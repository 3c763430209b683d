package com.evrovan.tmoversea.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.manager.DeviceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of the push channel's broadcasts (TimoXMMessageReceiver): a new device token is
 * sent to the server; a clicked message is acknowledged (its "msg_id") and opens the page it
 * names.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushHelper pushHelper = PushHelper.getInstance();
        if ("example.app.push.device_token".equals(intent.getAction())) {
            pushHelper.sendClientIdToServer(context, intent.getStringExtra("device_token"),
                    DeviceType.XIAOMI);
        } else if ("example.app.push.message".equals(intent.getAction())) {
            String message = intent.getStringExtra("message");
            try {
                pushHelper.sendClientActToServer(context, new JSONObject(message).optString("msg_id"),
                        DeviceType.XIAOMI, AckType.click);
            } catch (JSONException e) {
                // Not JSON: there is no id to acknowledge; handleCustomAction still opens the app.
            }
            pushHelper.handleCustomAction(context, message);
        }
    }
}
