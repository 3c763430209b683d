package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * Answer of modifyChatGroup: a code-200 answer is handed on whole; any other code shows the
 * server's message and reports failure, as does a failed request.
 */
final class GroupModifyCallback extends HttpCallback {
  final ResultCallback callback;

  GroupModifyCallback(Context context, String url, boolean needToken, ResultCallback callback) {
    super(context, url, needToken);
    this.callback = callback;
  }

  @Override public void onResponse(JSONObject json) {
    try {
      if (json.getInt("code") == 200) {
        callback.onSuccess(json);
      } else {
        if (json.has(AppGlobals.messageKey)) {
          ToastHelper.showToast(json.getString(AppGlobals.messageKey));
        }
        callback.onFailure(json.getInt("code"));
      }
    } catch (Exception e) {
      Logger2.error(ChatHttpManager.TAG, e.getMessage(), e);
      callback.onFailure(e);
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    ToastHelper.showToastRes(R.string.network_unavailable);
    callback.onFailure(error);
  }
}
