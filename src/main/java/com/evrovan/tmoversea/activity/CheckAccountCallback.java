/*
 * Handles the server reply to an account check started from MainActivity and picks the next login
 * screen. Each reply first dismisses the loading indicator. A code of 200 routes by the
 * data.existed flag, and 20204 goes straight to verification-code entry. Any other code puts the
 * server message, or a fallback string, in the activity's error text. JSON errors are only logged,
 * and a network failure shows a toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class CheckAccountCallback extends HttpCallback {

    /**
     * Activity whose loading indicator, error text and navigation this callback drives.
     */
    final MainActivity activity;

    CheckAccountCallback(MainActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            activity.dismissLoading();
            // getInt throws JSONException when code is absent; that lands in the log-only catch
            // below, with the loading indicator already dismissed.
            int code = jsonResp.getInt("code");
            if (code == 200) {
                activity.errorText.setVisibility(View.VISIBLE);
                // 如果存在密码，则跳转到输入密码页面，反之跳转到输入验证码页面
                JSONObject jsonData = jsonResp.getJSONObject("data");
                // When data has no existed key, no navigation happens.
                if (jsonData.has("existed")) {
                    int existed = jsonData.getInt("existed");
                    if (existed == 1) {
                        activity.navigateTo(InputPswActivity.class);
                    } else {
                        activity.navigateTo(InputVerifyCodeActivity.class);
                    }
                }
            } else if (code == 20204) {
                activity.navigateTo(InputVerifyCodeActivity.class);
            } else {
                if (jsonResp.has("message")) {
                    activity.errorText.setText(jsonResp.getString("message"));
                } else {
                    activity.errorText.setText(R.string.tip_check_account_failed);
                }
                activity.errorText.setVisibility(View.VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            Logger2.error(activity.TAG, e.getMessage(), e);

        } catch (JSONException e) {
            Logger2.error(activity.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        activity.dismissLoading();
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

}
