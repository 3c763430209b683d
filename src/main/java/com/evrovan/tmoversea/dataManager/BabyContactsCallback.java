/*
 * HTTP callback that receives contact lists for several users under data.babys and rewrites each
 * user's stored contacts. For each entry it clears that user's rows in ContactDao, parses the
 * contacts JSON with Gson, sorts it with ContactDataManager.contactComparator, fills in missing
 * ids, numbers idx from 1 and inserts the list. Only the list that belongs to this callback's
 * userId is handed to the listener; the listener gets an empty list when no entry matches. Non-200
 * responses toast the server message and do not call the listener.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BabyContactsCallback extends HttpCallback {

    final String userId;
    final ResultCallback listener;


    BabyContactsCallback(Context context, String url, boolean showProgress, String userId, ResultCallback listener) {
        super(context, url, showProgress);
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                List<ContactBean> contacts = new ArrayList<ContactBean>();
                Gson gson = new Gson();
                int code = jsonObject.getInt("code");
                if (code == 200) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("babys")) {
                            JSONArray babys = new JSONArray(data.getString("babys"));
                            // The Gson list type is built once and reused for every entry.
                            Type type = new BabyContactsTypeToken(this).getType();
                            if (babys != null) {
                                for (int i = 0; i < babys.length(); i++) {
                                    JSONObject json = (JSONObject) babys.get(i);
                                    // An entry with no user_id keeps the empty string, so the
                                    // clear is skipped, but its contacts are still inserted under
                                    // that empty key.
                                    String userId = "";
                                    if (json.has("user_id")) {
                                        userId = json.getString("user_id");
                                        // The clear runs even when the entry has no contacts
                                        // field, so such a user ends up with no stored contacts.
                                        ContactDao.getInstance().clearContacts(userId);
                                    }
                                    // 插入 contact表
                                    if (json.has("contacts")) {
                                        List<ContactBean> list2 = gson.fromJson(json.getString("contacts"), type);
                                        if (list2 != null && list2.size() > 0) {
                                            Collections.sort(list2, ContactDataManager.contactComparator);
                                            for (int k = 0; k < list2.size(); k++) {
                                                // Ids of zero or less get the current time plus the
                                                // list index. For example, at time T the contacts at
                                                // positions 0 and 1 get T and T+1, so ids within one
                                                // list differ.
                                                if (list2.get(k).user_id <= 0) {
                                                    list2.get(k).user_id = System.currentTimeMillis() + k;
                                                }
                                                // idx follows the sorted order and starts at 1, so
                                                // the third contact after sorting gets idx 3.
                                                list2.get(k).idx = k + 1;
                                            }
                                            // this.userId is the callback's own user; the local
                                            // userId, which shadows it, belongs to the current
                                            // entry.
                                            if (this.userId.equals(userId)) {
                                                contacts.clear();
                                                contacts.addAll(list2);
                                                AppUtils.saveLog("contacts  1111:" + json.getString("contacts"));
                                            }
                                            ContactDao.getInstance().insertContacts(userId, list2);
                                        }

                                    }
                                }
                            }
                        }
                    }
                    // Called for every 200 response, even when no entry matched and the list is
                    // empty.
                    if (this.listener != null) {
                        this.listener.onSuccess(contacts);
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
        // Only the toast is shown here; the base failure handling is not invoked and the listener
        // is not told.
        ToastHelper.showToastRes(2131165615);
    }
}
