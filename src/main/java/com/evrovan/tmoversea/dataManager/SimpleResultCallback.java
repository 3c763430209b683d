/*
 * Reduces a response to plain success or failure, with no data. Code 200 calls onSuccess(). Any
 * other code with a message shows a toast and calls onFailure(). A response without a code field
 * throws JSONException, which also calls onFailure(). Network errors run the base handling, then
 * onFailure().
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SimpleResultCallback extends HttpCallback {

  final ResultCallback callback;

  SimpleResultCallback(Context context, String apiUrl, boolean needReauth, ResultCallback callback) {
    super(context, apiUrl, needReauth);
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      // A null response throws NullPointerException here, which the JSONException catch does not
      // handle.
      int ret = response.getInt("code");
      if (ret == 200) {
        if (callback != null) {
          callback.onSuccess();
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
      e.printStackTrace();
      if (callback != null) {
        callback.onFailure();
      }
    }
  }

  @Override
  public void onError(Throwable error) {
    super.onError(error);
    if (callback != null) {
      callback.onFailure();
    }
  }

}
