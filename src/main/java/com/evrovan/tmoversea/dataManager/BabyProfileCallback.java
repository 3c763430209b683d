/*
 * Passes each HTTP response to the ResultCallback unchanged, without looking at its code field. On
 * error it runs the base HttpCallback handling, reports onFailure() if a callback was given, and
 * logs the error message.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

final class BabyProfileCallback extends HttpCallback {

  final ResultCallback callback;

  BabyProfileCallback(Context context, String apiUrl, boolean needReauth, ResultCallback calllback) {
    super(context, apiUrl, needReauth);
    this.callback = calllback;
  }

  @Override
  public void onResponse(JSONObject response) {
    callback.onSuccess(response);
  }

  @Override
  public void onError(Throwable error) {
    super.onError(error);
    if (callback != null) {
      callback.onFailure();
    }
    Logger2.error("confirmCodeByBabyProfile", error.getMessage());
  }

}
