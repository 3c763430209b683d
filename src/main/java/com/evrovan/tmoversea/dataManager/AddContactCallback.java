/*
 * HTTP callback for adding a contact. On a 200 response that carries data.id, it copies that id
 * into the contact's user_id, saves the contact through ContactDao under the given userId and then
 * tells the listener. For any other code it shows the server message as a toast when one is
 * present. A transport failure runs the base handling and then shows a toast from a fixed string
 * resource.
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

final class AddContactCallback extends HttpCallback {

    final ContactBean contact;
    final String userId;
    final ResultCallback listener;

    AddContactCallback(Context context, String url, boolean showProgress, ContactBean contact, String userId, ResultCallback listener) {
        super(context, url, showProgress);
        this.contact = contact;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        Logger2.error("addTimocontact", jsonObject.toString());
        if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    // A 200 response without data, or with data but no id, saves nothing and
                    // leaves the listener uncalled.
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1.has("id")) {

                            // The server-assigned id replaces the local user_id before the save,
                            // so the stored row carries the server's id.
                            contact.user_id = jsonObject1.getLong("id");
                            ContactDao.getInstance().saveContact(userId, contact);
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }
                } else {
                    if (jsonObject.has("message")) {
                        ToastHelper.showToast(jsonObject
                                .getString("message"));
                    }
                }
            } catch (JSONException e) {
                // A JSON error, such as a missing code field, is only printed; the listener is not
                // called.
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
