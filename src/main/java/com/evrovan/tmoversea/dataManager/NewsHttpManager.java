/*
 * Static request builders for news columns, column tracks, column state and the news list and
 * content. Column requests wrap the caller's ResultCallback in NewsColumnCallback,
 * NewsColumnItemCallback or SimpleResultCallback, and those store or parse the answer before
 * calling back. The list and content requests take an HttpCallback directly and leave the answer
 * to it. updateColumnState, requestNewsList and requestNewsContent use the inherited context, so
 * BaseDataManager must be set up first.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppPreferences;

public class NewsHttpManager extends BaseDataManager {
  public static void fetchNewsColumns(Context context, String babyId, ResultCallback callback) {

    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("user_id", babyId);
    params.put("token", userSession.getToken());
    // babyId is sent as user_id and is also given to the callback as the key for storing the
    // albums.
    HttpCallback callback1 = new NewsColumnCallback(context, ApiUrls.NEWS_COLUMNS_URL, true, userSession, babyId, callback);
    httpClient.get(context, ApiUrls.NEWS_COLUMNS_URL, params, callback1);
  }

  /**
   * Unlike the other column requests, this one sends no token, only cat_id, page and per_page.
   */
  public static void fetchColumnTracks(Context context, long columnId, int page, int pageSize, ResultCallback callback) {
    RequestParams params = new RequestParams();
    AppPreferences userSession = AppPreferences.getInstance();
    params.put("cat_id", columnId + "");
    params.put("page", "" + page);
    params.put("per_page", "" + pageSize);

    HttpCallback callback1 = new NewsColumnItemCallback(context, ApiUrls.COLUMN_TRACKS_URL, true, userSession, columnId, callback);
    secureHttpClient.post(context, ApiUrls.COLUMN_TRACKS_URL, params, callback1);
  }

  /**
   * columnId is sent as "type" and setOp as "state"; the answer is reduced to onSuccess() or
   * onFailure().
   */
  public static void updateColumnState(String babyId, long columnId, int setOp, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("token", userSession.getToken());
    params.put("user_id", babyId);
    params.put("type", "" + columnId);
    params.put("state", "" + setOp);

    HttpCallback callback1 = new SimpleResultCallback(context, ApiUrls.COLUMN_STATE_URL, false, callback);
    secureHttpClient.post(context, ApiUrls.COLUMN_STATE_URL, params, callback1);
  }

  /** A page of the news list of one category (tag, "" for all); the answer goes to callback. */
  public static void requestNewsList(String tag, String model, String udid, HttpCallback callback) {
    RequestParams params = new RequestParams();
    params.put("tag", tag);
    params.put("model", model);
    params.put("udid", udid);
    // No token is sent here; the caller's HttpCallback receives the raw response.
    httpClient.get(context, ApiUrls.NEWS_LIST_URL, params, callback);
  }

  /** One news item by gid; fromPush tells the server the item was opened from a push. */
  public static void requestNewsContent(String model, String udid, long gid, boolean fromPush, HttpCallback callback) {
    RequestParams params = new RequestParams();
    params.put("model", model);
    params.put("udid", udid);
    params.put("gid", String.valueOf(gid));
    // true is sent as "1" and false as "0".
    params.put("push", fromPush ? "1" : "0");
    httpClient.get(context, ApiUrls.NEWS_CONTENT_URL, params, callback);
  }
}
