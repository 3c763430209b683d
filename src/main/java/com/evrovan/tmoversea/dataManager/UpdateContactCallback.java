/*
 * HTTP callback for editing a contact. Other codes only toast the server message when one is
 * present and leave local storage unchanged. Transport failures run the base handling and show a
 * toast from a fixed string resource; they never reach the listener.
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

/**
 * Saves the edited contact locally and notifies the listener only on code 200.
 */
final class UpdateContactCallback extends HttpCallback {

    final String userId;
    final ContactBean contact;
    final ResultCallback listener;

    UpdateContactCallback(Context context, String url, boolean showProgress, String userId, ContactBean contact, ResultCallback listener) {
        super(context, url, showProgress);
        this.userId = userId;
        this.contact = contact;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Logger2.error("updateTimocontact", jsonObject.toString());
        if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("code");

                if (code == 200) {
                    // The save comes before the listener call, so a listener that reads ContactDao
                    // sees the update.
                    ContactDao.getInstance().saveContact(userId, contact);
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
                // On a parsing error, both the save and the listener call are skipped.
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
