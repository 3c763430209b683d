/*
 * Handles the server's answer to saving a new contact order. On code 200 it writes the sorted
 * contacts and then their sort order to ContactDao under the activity's timoId, returns RESULT_OK
 * and closes the screen. On code 1803 it shows the server's message, and any other code does
 * nothing. A network failure shows a short toast before the base HttpCallback handles the error.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存联系人顺序回调
 */
class ContactSortSaveCallback extends HttpCallback {

    final PhoneContactSortActivity activity;

    ContactSortSaveCallback(PhoneContactSortActivity activity, Context context, String operation, boolean typeToast) {
        super(context, operation, typeToast);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                ContactDao.getInstance().save(activity.sortedContacts, activity.timoId);
                ContactDao.getInstance().saveOrder(activity.sortedContacts, activity.sortOrder, activity.timoId);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (code == 1803) {
                // The toast is skipped when message is absent or blank, so such a reply produces
                // no visible feedback.
                if (response.has("message") && !AppUtils.isBlank(response.getString("message"))) {
                    Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(activity, 2131165615, Toast.LENGTH_SHORT).show();
        super.onFailure(error);
    }

}
