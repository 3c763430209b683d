/*
 * Handles a profile list response like ProfileListCallback but sets no read flags, and it shows
 * the server message as a toast when the code is not 200. On code 200 with data, the raw data text
 * is saved through UserDataStore.saveProfileJson and parsed into a List<ProfileBean> for the
 * callback. The toast uses its own stored context, separate from the one given to the base class.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.widget.Toast;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;

final class ProfileListToastCallback extends HttpCallback {
    final Context context;

    final ResultCallback callback;

    /**
     * toastContext is kept for Toast.makeText, while context goes to the base class; UserDataApi
     * passes the same context for both.
     */
    ProfileListToastCallback(Context context, String url, boolean needLogin, ResultCallback callback, Context toastContext) {
        super(context, url, needLogin);
        this.callback = callback;
        this.context = toastContext;
    }



    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json.getInt("code") == 200) {
                if(json.has("data")){
                    UserDataStore.saveProfileJson(json.getString("data"));

                    String data = json.getString("data");
                    Type t = new ProfileToastListType(this).getType();
                    if(callback != null){
                        callback.onSuccess(BaseDataManager.gson.<List<ProfileBean>>fromJson(data, t));
                    }
                }

            } else {
                // A code other than 200 with no message key shows nothing and does not call the
                // callback.
                if (json.has(AppGlobals.messageKey)) {
                        Toast.makeText(context, json.getString(AppGlobals.messageKey), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if(callback != null){
            callback.onFailure(e);
        }

    }
}
