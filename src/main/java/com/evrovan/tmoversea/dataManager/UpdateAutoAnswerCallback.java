/*
 * HTTP callback for changing a contact's auto-answer setting. Whatever code comes back, the
 * contact is first saved locally through ContactDao. Code 200 reports success, and 2136 reports
 * failure with that code. Any other code reports failure and toasts, but only when a message is
 * present. A transport failure reports -1 after the base handling and then shows a toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateAutoAnswerCallback extends HttpCallback {

    final ContactBean contact;
    final String userId;
    final ResultCallback listener;

    UpdateAutoAnswerCallback(Context context, String url, boolean showProgress, String userId, ContactBean contact, ResultCallback listener) {
        super(context, url, showProgress);
        this.userId = userId;
        this.contact = contact;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Logger2.error("updateTimocontactAutoAnswer", jsonObject.toString());
        if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("code");

                // The save happens before the code is checked, so the local copy holds the new
                // setting even when the server rejects it.
                ContactDao.getInstance().saveContact(userId, contact);

                if (code == 200) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (code == 2136) {
                    if (listener != null) {
                        listener.onFailure(code);
                    }
                } else {
                    // When there is no message field, other codes neither notify the listener nor
                    // show a toast.
                    if (jsonObject.has("message")) {
                        if (listener != null) {
                            listener.onFailure(code);
                        }
                        ToastHelper.showToast(jsonObject
                                .getString("message"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        if (listener != null) {
            listener.onFailure(-1);
        }
        ToastHelper.showToastRes(2131165615);
    }
}
