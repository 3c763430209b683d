/*
 * Handles a user info reply by storing headline_switch and headline_data_lane in preferences under
 * the given userId, then passing the whole JSON to the ResultCallback. An error reply shows the
 * server message and reports failure.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

final class HeadlineSwitchCallback extends HttpCallback {
  final ResultCallback callback;
  final String userId;

  HeadlineSwitchCallback(Context _context, String url, boolean needToken, String userId, ResultCallback callback) {
    super(_context, url, needToken);
    this.userId = userId;
    this.callback = callback;
  }

  @Override public void onResponse(JSONObject json) {
    // Every exception in this block, including one thrown by the callback, is dropped silently and
    // no callback follows it.
    try {
      if (null != json && json.has("code")) {
        int errorCode = json.getInt("code");
        if (errorCode == 200) {
          if (json.has("data")) {
            JSONObject userData = json.getJSONObject("data");
            // Each field is stored only when present, so a reply missing one leaves that
            // preference at its earlier value.
            if (userData.has("headline_switch")) {
              int headline_switch = (userData.getInt("headline_switch")) ;
              BaseDataManager.preferences.setTeemoHeadLineOpen(userId,headline_switch);
            }

            if (userData.has("headline_data_lane")) {
              int headline_download_lane = (userData.getInt("headline_data_lane")) ;
              BaseDataManager.preferences.setTeemoHeadLineDowndataLane(userId,headline_download_lane);
            }
          }
          if (null != json) {
            callback.onSuccess(json);
          }
        } else if (json.has(AppGlobals.messageKey)) {
          ToastHelper.showToast(json.getString(AppGlobals.messageKey));
          if (null != callback) {
            callback.onFailure();
          }
        }
      }
      return;
    } catch (Exception ignore) {
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    ToastHelper.showToastRes((R.string.network_unavailable));
    if(callback!=null){
      callback.onFailure(error);
    }
  }

}
