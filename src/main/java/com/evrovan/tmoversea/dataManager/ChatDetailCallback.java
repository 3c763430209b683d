package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.EmotionBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

/**
 * Answer of fetchChatDetail: the "data" of a code-200 answer is the emoticon asked for, handed on
 * as an EmotionBean; any other answer is handed to onFailure, as is a failed request's error.
 */
final class ChatDetailCallback extends HttpCallback {
  final ResultCallback callback;

  ChatDetailCallback(Context context, String url, boolean needToken, ResultCallback callback) {
    super(context, url, needToken);
    this.callback = callback;
  }

  @Override public void onResponse(JSONObject json) {
    EmotionBean bean = null;
    if (json.optInt("code") == 200 && json.optJSONObject("data") != null) {
      bean = new Gson().fromJson(json.optJSONObject("data").toString(), EmotionBean.class);
    }
    Logger2.debug(ChatHttpManager.TAG, "chat detail: " + json);
    if (bean != null) {
      callback.onSuccess(bean);
    } else {
      callback.onFailure(json);
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    callback.onFailure(error);
  }
}
