/*
 * Reports the result of removing a member. Code 200 calls the listener's no-argument onSuccess,
 * and any other code shows the server's message as a toast. A network failure calls onFailure()
 * and also shows the accessFailure toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

final class RemoveMemberCallback extends HttpCallback {
    final ResultCallback listener;

    RemoveMemberCallback(Context context, String url, boolean showLoading, ResultCallback listener) {
        super(context, url, showLoading);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.getInt("code") == 200) {

                if (listener != null) {
                    listener.onSuccess();
                }

            } else if (response.has("message")) {
                // Neither a non-200 code nor a JSON error reaches the listener, so it only hears
                // onFailure after a network failure.
                Toast.makeText(BaseDataManager.context, response.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (listener != null) {
            listener.onFailure();
        }
        Toast.makeText(BaseDataManager.context, R.string.accessFailure, Toast.LENGTH_SHORT).show();
    }
}
