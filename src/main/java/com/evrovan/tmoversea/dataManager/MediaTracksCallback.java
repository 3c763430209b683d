/*
 * Delivers a page of tracks as onSuccess(total, cursor, list, flag), where flag is true for a
 * fresh code 200 reply and false for data read from the cached response. The cache is consulted
 * only when mode is 1, both after a failure and from onCacheFallback. For other modes, a failure
 * produces no callback. Every path expects data.tracks, data.total and data.cursor.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class MediaTracksCallback extends HttpCallback {
  final ResultCallback callback;
  final int mode;

  MediaTracksCallback(Context context, String url, boolean needToken, ResultCallback callback, int mode) {
    super(context, url, needToken);
    this.callback = callback;
    this.mode = mode;
  }

  @Override public void onResponse(JSONObject json) {
    try {
      // A non-200 code gives no callback; a missing data, tracks, total or cursor key throws
      // JSONException, which is only logged.
      if (json != null && json.getInt("code") == 200) {
        JSONObject data = json.getJSONObject("data");
        Type type = new RemoteTrackListTypeToken(this).getType();
        List<TrackBean> list = BaseDataManager.gson.fromJson(data.getString("tracks"), type);
        int total = data.getInt("total");
        long cursor = data.getLong("cursor");
        if (callback != null) {
          callback.onSuccess(total,cursor,list,true);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    // fall back to the cached tracks
    if (callback != null && mode == 1) {
      try {
        String cache = getCachedResponse();
        // A cached body that is null or exactly "60" is skipped. Otherwise, a cache whose data
        // holds total 3 and cursor 25 yields onSuccess(3, 25, list, false).
        if (cache != null && cache != "60" && !"60".equals(cache)) {
          JSONObject data = new JSONObject(cache).getJSONObject("data");

          Type type = new CachedTrackListTypeToken(this).getType();
          List<TrackBean> list = BaseDataManager.gson.fromJson(data.getString("tracks"), type);
          int total = data.getInt("total");
          long cursor = data.getLong("cursor");
          if(callback != null){
            Logger2.error("HttpManager", "[" + "getMediaTracks" + "] onCachelist.size===" + list.size());;
            callback.onSuccess(total,cursor,list,false);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uses the same cache parsing as onFailure, but runs from HttpCallback's fallback hook rather
   * than after an error, and does not call super.
   */
  @Override public void onCacheFallback() {
    if (callback != null && mode == 1) {
      try {
        String cache = getCachedResponse();
        if (cache != null && cache != "60" && !"60".equals(cache)) {
          JSONObject data = new JSONObject(cache).getJSONObject("data");
          Type type = new CachedTrackListRetryTypeToken(this).getType();
          List<TrackBean> list = BaseDataManager.gson.fromJson(data.getString("tracks"), type);
          int total = data.getInt("total");
          long cursor = data.getLong("cursor");
          if(callback != null){
            Logger2.error("HttpManager", "[" + "getMediaTracks" + "] onCachelist.size===" + list.size());;
            callback.onSuccess(total,cursor,list,false);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
