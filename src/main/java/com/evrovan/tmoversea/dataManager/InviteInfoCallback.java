/*
 * Turns a response into an InviteInfoBean. On code 200 with data it parses data with the shared
 * Gson, stores the same raw string through TimelineCache.setCurrentUser, then hands the bean to
 * the callback. Any other code with a message shows that message as a toast and reports
 * onFailure(). Errors run the base handling and pass the Throwable on.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.InviteInfoBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteInfoCallback extends HttpCallback {

  final ResultCallback callback;

  InviteInfoCallback(Context context, String apiUrl, boolean needReauth, ResultCallback callback) {
    super(context, apiUrl, needReauth);
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (response != null) {
      try {
        if (response.getInt("code") == 200) {
          // Code 200 without a data field calls neither onSuccess nor onFailure.
          if (response.has("data")) {
            InviteInfoBean target = BaseDataManager.gson.fromJson(response.getString("data"), InviteInfoBean.class);
            TimelineCache.setCurrentUser(response.getString("data"));
            if (callback != null) {
              callback.onSuccess(target);
            }
          }
        } else {
          // A non-200 answer without the message key leaves the callback uncalled.
          if (response.has(AppGlobals.messageKey)) {
            ToastHelper.showToast(response.getString(AppGlobals.messageKey));
            if (callback != null) {
              callback.onFailure();
            }
          }
        }
      } catch (JSONException e) {
        // A missing code field or bad JSON is only printed; the callback is not told.
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onError(Throwable error) {
    super.onError(error);
    if (callback != null) {
      callback.onFailure(error);
    }
  }

}
