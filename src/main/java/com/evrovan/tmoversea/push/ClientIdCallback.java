/*
 * Handles the server's reply to PushHelper.sendClientIdToServer, the upload of a push token for
 * one device type. The device type and token are captured at construction. The pair is stored
 * through PushTokenManager only when the reply carries code 200. Any other code, or a reply that
 * can't be read, leaves the stored token untouched and is just logged. Network failures are
 * written to the saved log with the current user id.
 */
package com.evrovan.tmoversea.push;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.manager.DeviceType;
import com.evrovan.tmoversea.manager.PushTokenManager;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ClientIdCallback extends HttpCallback {

    final PushHelper pushHelper;

    final DeviceType deviceType;
    final String deviceToken;

    ClientIdCallback(PushHelper pushHelper, Context context, String type, boolean isShow, DeviceType deviceType, String deviceToken) {
        super(context, type, isShow);
        this.pushHelper = pushHelper;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            int code = obj.getInt("code");
            if (code == 200) {
                Logger2.info(PushHelper.TAG, "sendClientIdToServer" + "|" + "success" + "|" + deviceType.name() + "|" + obj);
                // Saving only after a 200 means a rejected or failed upload is never recorded as
                // sent.
                PushTokenManager.getInstance().saveToken(deviceType, deviceToken);
            } else {

                String push_messge = "push failuserid:" + AppPreferences.getInstance().getUserId();
                // The server message is optional; without it the log carries only the user id.
                if (obj.has("message")) {
                    push_messge += ",message==" + obj.getString("message");
                }

                Logger2.info(PushHelper.TAG, "sendClientIdToServer" + "|" + "fails" + "|" + deviceType.name() + "|" + push_messge);

            }
        } catch (JsonSyntaxException e) {
            Logger2.error(PushHelper.TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(PushHelper.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        String push_messge = "push failuserid:" + AppPreferences.getInstance().getUserId();
        push_messge += "message==" + error.getMessage();
        AppUtils.saveLog(push_messge);
        Logger2.error(PushHelper.TAG, error.getMessage(), error);
    }
}
