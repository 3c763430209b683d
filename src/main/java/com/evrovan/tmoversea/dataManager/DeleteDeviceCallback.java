/*
 * On a 200 reply, removes the contact stored for the user id given at construction from the local
 * contact store. OtherFunctionHttpManager.reportAppVersion sends its request with this callback.
 * Any other code toasts the server's message, or the app-data-error string when the reply has
 * none.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class DeleteDeviceCallback extends HttpCallback {
    /**
     * User id whose contact is deleted after a 200 reply.
     */
    final String user_id;

    DeleteDeviceCallback(Context context, String a, boolean x, String u) {
        super(context, a, x);
        this.user_id = u;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            if (data.getInt("code") == 200) {
                ContactDao.getInstance().deleteContact(this.user_id);
            } else {
                String msg = StringUtils.getString3(R.string.app_data_error);
                if (data.has("message")) {
                    msg = data.getString("message");
                }
                ToastHelper.showToast(msg);
            }
        } catch (Exception e) {
            // Every exception is caught here, so a missing code or a failing delete is only logged
            // and nothing is shown.
            Logger2.error("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager", e.getMessage(), e);
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastHelper.showToast(StringUtils.getString3(R.string.network_error));
    }
}
