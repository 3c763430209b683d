/*
 * Forwards a non-null response to the callback and ignores a null one. On error it runs the base
 * handling, then passes the Throwable to onFailure when a callback exists.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONObject;

final class FamilyJoinCallback extends HttpCallback {

  final ResultCallback callback;

  FamilyJoinCallback(Context context, String apiUrl, boolean needReauth, ResultCallback callback) {
    super(context, apiUrl, needReauth);
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (response != null) {
      callback.onSuccess(response);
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
