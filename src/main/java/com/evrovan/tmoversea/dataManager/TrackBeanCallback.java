/*
 * Parses the data field of a code 200 reply into one TrackBean and passes it to the
 * ResultCallback. A reply without code 200 or without data produces no callback, and a network
 * failure is forwarded with its error.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackBeanCallback extends HttpCallback {
  final ResultCallback callback;

  TrackBeanCallback(Context context, String url, boolean needToken, ResultCallback callback) {
    super(context, url, needToken);
    this.callback = callback;
  }

  @Override public void onResponse(JSONObject json) {
    try {
      if (json != null && json.getInt("code") == 200 && json.has("data")) {
        TrackBean trackBean = BaseDataManager.gson.fromJson(json.getString("data"), TrackBean.class);
        callback.onSuccess(trackBean);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    if(callback!=null){
      callback.onFailure(error);
    }
  }
}
