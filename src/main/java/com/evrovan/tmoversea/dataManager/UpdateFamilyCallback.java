/*
 * Turns the reply to a family rename or photo change into a no-argument onSuccess or onFailure
 * call on the listener. It logs the raw reply and any network error through Logger2 under the tag
 * updateFamilyProfile.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateFamilyCallback extends HttpCallback {

    final ResultCallback listener;

    UpdateFamilyCallback(Context context, String url, boolean showLoading, ResultCallback listener) {
        super(context, url, showLoading);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Logger2.error("updateFamilyProfile", response.toString());
        try {
            // getInt throws when "code" is missing; that and a non-200 code are reported to the
            // listener as a failure.
            if (response != null && response.getInt("code") == 200) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (listener != null) {
                listener.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // The base class handles the failure first, then the listener is told, and only then is
        // the message logged; getMessage may return null.
        super.onFailure(e);
        if (listener != null) {
            listener.onFailure();
        }
        Logger2.error("updateFamilyProfile", e.getMessage());
    }
}
