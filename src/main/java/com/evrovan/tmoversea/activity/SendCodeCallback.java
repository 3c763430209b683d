package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resend answer on the code page: success is only logged (the countdown already runs); any other
 * code shows the server's message. The child's phone page uses it as the ResultCallback of its
 * code request: a refusal shows the server's message there.
 */
class SendCodeCallback extends HttpCallback implements ResultCallback {

    final InputVerifyCodeActivity activity;
    BindPhoneBabyActivity bindActivity;

    SendCodeCallback(InputVerifyCodeActivity activity, Context context, String respFilter, boolean printResp) {
        super(context, respFilter, printResp);
        this.activity = activity;
    }

    SendCodeCallback(BindPhoneBabyActivity bindActivity) {
        super(bindActivity, ApiUrls.SEND_CODE_URL, false);
        this.activity = null;
        this.bindActivity = bindActivity;
    }

    /** The code is on its way. */
    @Override
    public void onSuccess(Object... results) {
        bindActivity.hideProgress();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        showFailure(bindActivity, errorInfo);
    }

    /** The server's message of a refused answer, or the network error. */
    static void showFailure(BindPhoneBabyActivity activity, Object... errorInfo) {
        activity.hideProgress();
        boolean refused = errorInfo.length > 0 && errorInfo[0] instanceof JSONObject
                && ((JSONObject) errorInfo[0]).has("message");
        activity.errorView.setText(refused ? ((JSONObject) errorInfo[0]).optString("message")
                : activity.getString(R.string.net_error));
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            if (jsonResp.getInt("code") == 200) {
                Logger2.debug(InputVerifyCodeActivity.tag, "verification code sent");
            } else {
                activity.errorText.setText(jsonResp.getString("message"));
                activity.errorText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            Logger2.error(InputVerifyCodeActivity.tag, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }
}
