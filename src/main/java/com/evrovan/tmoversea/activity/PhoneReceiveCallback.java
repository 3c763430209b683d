/*
 * Handles the reply to switching incoming calls from the bind screen, where mode 0 asks to switch
 * receiving off and mode 1 to switch it on. On code 200 the stored receive state is set to the
 * mode; a mode other than 0 or 1 saves nothing. Any other code shows the server's message, or the
 * bad-network text if there is none.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被叫回调
 */
class PhoneReceiveCallback extends HttpCallback {

    final PhoneBindActivity activity;
    final int mode;

    PhoneReceiveCallback(PhoneBindActivity activity, Context context, String operation, boolean typeToast, int mode) {
        super(context, operation, typeToast);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // 打开或关闭被叫
        try {
            int code = response.getInt("code");
            if (code == 200) {
                if (mode == 0) {
                    // After success the new state is stored with the token plus "phonereceive" as
                    // key.
                    activity.saveIntValue(activity.token + "phonereceive", 0);
                } else if (mode == 1) {
                    activity.saveIntValue(activity.token + "phonereceive", 1);
                }
            } else {
                String msgStr = activity.getString(R.string.bad_network);
                if (response.has("message")) {
                    msgStr = response.getString("message");
                }
                Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // A network failure undoes the requested switch: mode 0 puts receiveEnabled back to true
        // with the toggle image on, mode 1 sets it false with the image off, and either way a
        // no-network toast follows.
        if (mode == 0) {
            activity.receiveEnabled = true;
            activity.receiveToggle.setImageResource(R.drawable.icon_toggle_on);
        } else if (mode == 1) {
            activity.receiveEnabled = false;
            activity.receiveToggle.setImageResource(R.drawable.icon_toggle_off);
        }
        Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
    }

}
