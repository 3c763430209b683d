/*
 * Receives the server's reply to an acknowledgement sent by PushHelper.sendClientActToServer and
 * only logs it. Code 200 is logged as success and any other code as failure. A reply that can't be
 * read is caught and logged as an error. Transport failures also go to the saved log with the
 * current user id.
 */
package com.evrovan.tmoversea.push;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ClientActCallback extends HttpCallback {

    final PushHelper pushHelper;

    ClientActCallback(PushHelper pushHelper, Context context, String type, boolean isShow) {
        super(context, type, isShow);
        this.pushHelper = pushHelper;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            // A body without an integer code throws JSONException here, which the catch below
            // logs, so neither branch runs.
            int code = obj.getInt("code");
            if (code == 200) {
                Logger2.info(PushHelper.TAG, "sendClientActToServer" + "|" + "success" + "|" + obj);
            } else {

                Logger2.info(PushHelper.TAG, "sendClientActToServer" + "|" + "fails" + "|" + obj);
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
