/*
 * HTTP callback for deleting a contact. A 200 response notifies the listener, and any other code
 * toasts the server message when one is present. Nothing in local storage is changed here. A
 * transport failure runs the base handling and then shows a toast from a fixed string resource,
 * without telling the listener.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteContactCallback extends HttpCallback {

    final ResultCallback listener;

    DeleteContactCallback(Context context, String url, boolean showProgress, ResultCallback listener) {
        super(context, url, showProgress);
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Logger2.error("deleteTimocontact", jsonObject.toString());
        if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (jsonObject.has("message")) {
                        ToastHelper.showToast(jsonObject
                                .getString("message"));
                    }
                }
            } catch (JSONException e) {
                // Parsing errors are only printed; the listener is not called.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        ToastHelper.showToastRes(2131165615);
    }
}
