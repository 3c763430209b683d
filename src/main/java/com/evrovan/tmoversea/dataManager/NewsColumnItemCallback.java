/*
 * Handles one page of tracks for a column. On code 200 with data it stores total, when present,
 * and the tracks array string in AppPreferences under columnId. It then parses the tracks into
 * NewsColumnItemBean items and passes the list to the callback. A non-200 code with a message
 * shows a toast and calls onFailure(); errors show the generic toast and pass the Throwable.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsColumnItemCallback extends HttpCallback {

  final AppPreferences userSession;
  /**
   * Key under which both the total count and the tracks string are stored.
   */
  final long columnId;
  final ResultCallback callback;

  NewsColumnItemCallback(Context context, String apiUrl, boolean needReauth, AppPreferences userSession, long columnId, ResultCallback callback) {
    super(context, apiUrl, needReauth);
    this.userSession = userSession;
    this.columnId = columnId;
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (response != null) {
      try {
        if (response.getInt("code") == 200) {
          if (response.has("data")) {
            JSONObject data = response.getJSONObject("data");
            // total is optional; when it is absent, the stored count is left unchanged.
            if (data.has("total")) {
              int total = data.getInt("total");
              userSession.setItemTotalCount(columnId, total);
            }
            // Starts as an empty list, so a 200 answer with data but no tracks still reaches
            // onSuccess, with zero items.
            List<NewsColumnItemBean> result = new ArrayList<>();
            if (data.has("tracks")) {
              String jsonString = data.getJSONArray("tracks").toString();
              // Each page's tracks are stored under the same columnId key.
              userSession.setColumnItemList(columnId, jsonString);
              result =  userSession.parseColumnItems(jsonString);
            }
            if (callback != null) {
              callback.onSuccess(result);
            }
          }
        } else {
          if (response.has(AppGlobals.messageKey)) {
            ToastHelper.showToast(response.getString(AppGlobals.messageKey));
            if (callback != null) {
              callback.onFailure();
            }
          }
        }
      } catch (JSONException e) {
        // Parse errors are only printed, so the callback is not called on this path.
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onError(Throwable error) {
    super.onError(error);
    ToastHelper.showToastRes(R.string.service_exception_hint);
    if (callback != null) {
      callback.onFailure(error);
    }
  }

}
