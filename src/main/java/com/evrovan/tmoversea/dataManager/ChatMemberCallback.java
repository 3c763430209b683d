package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

/**
 * Answer of checkAppUpdate: a code-200 answer hands on the package id asked about and the
 * answer's "data" (the update offer, if any); any other code or a failed request reports failure.
 */
final class ChatMemberCallback extends HttpCallback {
  final int packageID;
  final ResultCallback callback;

  ChatMemberCallback(Context context, String url, boolean needToken, int packageID, ResultCallback callback) {
    super(context, url, needToken);
    this.packageID = packageID;
    this.callback = callback;
  }

  @Override public void onResponse(JSONObject json) {
    try {
      if (json.getInt("code") == 200) {
        callback.onSuccess(packageID, json.optJSONObject("data"));
      } else {
        callback.onFailure(packageID, json.getInt("code"));
      }
    } catch (Exception e) {
      Logger2.error(ChatHttpManager.TAG, e.getMessage(), e);
      callback.onFailure(packageID, e);
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    callback.onFailure(packageID, error);
  }
}
