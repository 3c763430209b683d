/*
 * Parses a profile list response into a List<ProfileBean> and marks older dynamic entries as read
 * before handing the list on. On code 200 with a data field, the raw data text is stored with
 * UserDataStore.saveProfileJson and then parsed. Each DynamicBean whose stamp is below
 * DateUtils.getTodayStartMillis() gets read = 1. Failures go to the callback after the base
 * handling. Any exception during success handling, JSON or otherwise, is printed and swallowed.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.DynamicBean;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.DateUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

final class ProfileListCallback extends HttpCallback {

    final ResultCallback callback;

    ProfileListCallback(Context context, String url, boolean needLogin, ResultCallback callback) {
        super(context, url, needLogin);
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json != null && json.getInt("code") == 200) {
                if(json.has("data")){
                    String data = json.getString("data");
                    Type t = new ProfileListResponseTypeToken(this).getType();
                    // Saving comes before parsing, so the stored text is the server's own, without
                    // the read flags set below.
                    UserDataStore.saveProfileJson(data);
                    List<ProfileBean> beanList = BaseDataManager.gson.fromJson(data, t);
                    if (beanList!=null && beanList.size()>0) {
                        // The cutoff is computed once for the whole list; with a cutoff of 5000,
                        // an entry stamped 4999 gets read = 1, while one stamped 5000 keeps
                        // whatever read value Gson gave it.
                        long stamp = DateUtils.getTodayStartMillis();
                        // entries older than the reference time count as read
                        for (ProfileBean bean : beanList) {
                            if (bean.dynamic!=null) {
                                for (DynamicBean dyBean : bean.dynamic) {
                                    if (dyBean.stamp<stamp) {
                                        dyBean.read = 1;
                                    }
                                }
                            }
                        }
                    }
                    if(callback != null){
                        // The callback gets the parsed list with the read = 1 flags set above.
                        callback.onSuccess(beanList);
                    }
                }

            }
        } catch (Exception e) {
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
