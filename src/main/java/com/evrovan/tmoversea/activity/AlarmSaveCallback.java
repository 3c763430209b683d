package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server took the alarm list: the edit screen closes (the list reads the alarms again).
 * Otherwise the server's message, or the server error text, shows and the screen stays.
 */
class AlarmSaveCallback extends HttpCallback {
    final AlarmEditActivity activity;

    AlarmSaveCallback(AlarmEditActivity activity, String url) {
        super(activity, url, false);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json.getInt("code") == 200) {
                activity.finish();
            } else {
                Toast.makeText(activity, json.optString("message", activity.getString(R.string.server_error)),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}
