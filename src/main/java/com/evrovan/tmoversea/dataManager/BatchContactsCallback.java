/*
 * HTTP callback for a batch contact upload. On code 200 it replaces this user's stored contacts
 * with the uploaded list, gives time-based ids to any contact that lacks one and reports success.
 * Code 2136 reports failure with that code and shows no toast. Any other code reports failure and
 * toasts the server message when it is not blank. A transport failure reports code -1 after the
 * base handling and the toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BatchContactsCallback extends HttpCallback {

    final String userId;
    final List<ContactBean> contacts;
    final ResultCallback listener;

    BatchContactsCallback(Context context, String url, boolean showProgress, String userId, List<ContactBean> contacts, ResultCallback listener) {
        super(context, url, showProgress);
        this.userId = userId;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 200) {

                // Clearing first makes the insert a full replacement rather than a merge.
                ContactDao.getInstance().clearContacts(userId);
                for (int i = 0; i < contacts.size(); i++) { // 没有id的联系人用时间戳生成本地id
                    if (contacts.get(i).user_id <= 0) {
                        // For example, at time T the contacts at positions 0 and 2 that have no id
                        // get T and T+2. The beans in the stored list are updated in place.
                        contacts.get(i).user_id =
                                System.currentTimeMillis() + i;
                    }
                }
                ContactDao.getInstance().insertContacts(userId, contacts);

                if (listener != null) {
                    listener.onSuccess();
                }
            } else if (code == 2136) {
                if (listener != null) {
                    listener.onFailure(code);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(code);
                }

                if (jsonObject.has("message")) {
                    String message = jsonObject
                            .getString("message");

                    if (!AppUtils.isBlank(message)) {
                        ToastHelper.showToast(message);
                    }

                }
            }
        } catch (JSONException e) {
            // After a JSON error the listener is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        ToastHelper.showToastRes(2131165615);
        if (listener != null) {
            listener.onFailure(-1);
        }
    }
}
