/*
 * Passes the raw response to the callback when one is set. On error it only shows the generic
 * service-error toast: it skips the base error handling and never calls onFailure.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class FamilyCodeCallback extends HttpCallback {

  final ResultCallback callback;
  FamilyCodeCallback(Context context, String apiUrl, boolean needReauth, ResultCallback callback) {
    super(context, apiUrl, needReauth);
    this.callback = callback;
  }


  @Override
  public void onResponse(JSONObject response) {
    if (callback != null) {
      callback.onSuccess(response);
    }
  }


  @Override
  public void onError(Throwable error) {
    ToastHelper.showToastRes(R.string.service_exception_hint);
  }

}
