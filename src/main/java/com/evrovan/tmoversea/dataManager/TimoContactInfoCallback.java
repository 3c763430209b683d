/*
 * HTTP callback that loads a user's contact list and marks which contacts answer automatically.
 * From a 200 response it parses data.contacts with Gson. Then, for each entry in
 * data.auto_answer_contacts, it sets auto_answer to 1 on the first contact that matches both
 * contact_type and user_id. A non-empty result replaces the user's stored contacts in ContactDao,
 * and the listener gets the list, or null when there were none. Other codes toast the server
 * message.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TimoContactInfoCallback extends HttpCallback {
    final String userId;
    final ResultCallback listener;

    TimoContactInfoCallback(Context context, String url, boolean showProgress, String userId, ResultCallback listener) {
        super(context, url, showProgress);
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        if (jsonObject != null) {
            Logger2.error(ContactDataManager.logTag, "getTimoContactInfo===" + jsonObject.toString());
            try {
                int code = jsonObject.getInt("code");
                // This stays null unless the contacts array is non-empty, and in that case the
                // listener receives null.
                List<ContactBean> contacts = null;
                if (code == 200) {
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        // getJSONArray throws when data has no contacts key, which ends in the
                        // catch block with no listener call.
                        JSONArray contactsArray = jsonObject2.getJSONArray("contacts");
                        if (contactsArray != null && contactsArray.length() > 0) {
                            contacts = new ArrayList<ContactBean>();
                            Type type = new TimoContactsTypeToken(this).getType();
                            contacts = BaseDataManager.gson.fromJson(jsonObject2.getString("contacts"), type);
                        }
                        if (jsonObject2.has("auto_answer_contacts")) {
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("auto_answer_contacts");
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                                int contact_type = jsonObject1.getInt("contact_type");
                                // The user_id is read as an int and compared with the bean's
                                // user_id. For example, an entry with contact_type 1 and user_id
                                // 42 marks only the first contact with type 1 and id 42.
                                int user_id = jsonObject1.getInt("user_id");

                                if (contacts != null && contacts.size() > 0) {
                                    for (ContactBean contact : contacts) {
                                        if (contact.contact_type == contact_type && contact.user_id == user_id) {
                                            contact.auto_answer = 1;
                                            // Only the first match for each auto-answer entry is
                                            // marked.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // An empty or missing list leaves the stored contacts untouched instead of
                        // clearing them.
                        if (contacts != null && contacts.size() > 0) {
                            ContactDao.getInstance().clearContacts(userId);
                            ContactDao.getInstance().saveContacts(userId, contacts);
                        }

                    }

                    // Called whenever the code is 200, even when data is absent.
                    if (listener != null) {
                        listener.onSuccess(contacts);
                    }

                } else {
                    if (jsonObject.has("message")) {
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
        ToastHelper.showToastRes(2131165615);  //  要弹出提示信息
    }
}
