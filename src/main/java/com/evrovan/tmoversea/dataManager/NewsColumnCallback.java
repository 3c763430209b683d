/*
 * Handles the news column list for one user id. On code 200 it takes data.albums, stores it as a
 * JSON string under that id in AppPreferences, parses the same string into NewsColumnBean items
 * and passes the list to the callback. A non-200 code with a message shows that message and
 * reports onFailure(). Network errors show the generic service toast and pass the Throwable on.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsColumnBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NewsColumnCallback extends HttpCallback {

  final AppPreferences userSession;
  /**
   * Holds the babyId given to the constructor; it is the key under which the albums are stored.
   */
  final String userId;
  final ResultCallback callback;

  NewsColumnCallback(Context context, String apiUrl, boolean needReauth, AppPreferences userSession, String babyId, ResultCallback callback) {
    super(context, apiUrl, needReauth);
    this.userSession = userSession;
    this.userId = babyId;
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (response != null) {
      try {
        if (response.getInt("code") == 200) {
          if (response.has("data")) {
            // If data has no albums array, this throws JSONException; the catch below only prints
            // it and the callback gets nothing.
            JSONArray albums = response.getJSONObject("data").getJSONArray("albums");
            // The list is stored before the callback runs, so the stored copy is already updated
            // when onSuccess is called.
            userSession.setNewsColumnsList(userId, albums.toString());
            List<NewsColumnBean> data = userSession.parseNewsColumns(albums.toString());
            if (callback != null) {
              callback.onSuccess(data);
            }
          }
        } else {
          // A non-200 answer without the message key calls neither toast nor callback.
          if (response.has(AppGlobals.messageKey)) {
            ToastHelper.showToast(response.getString(AppGlobals.messageKey));
            if (callback != null) {
              callback.onFailure();
            }
          }
        }
      } catch (JSONException e) {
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
