/*
 * Handles the friend list reply. On code 200 it parses data.friends into TMFriendBean objects,
 * records the pending request count for the user, writes the list to a per-user file and passes it
 * to the ResultCallback. A non-200 reply with a message shows that message and reports failure. A
 * network failure reports failure and shows a network toast.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TMFriendBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: friend list
 */
final class FriendListCallback extends HttpCallback {
  /**
   * Per-user key used in the preference name and in the cache file name.
   */
  final String userKey;
  final ResultCallback callback;

  FriendListCallback(Context context, String url, boolean needToken, String userKey, ResultCallback callback) {
    super(context, url, needToken);
    this.userKey = userKey;
    this.callback = callback;
  }

  @Override public void onResponse(JSONObject json) {
    if (null != json) {
      Logger2.error("getTMfriends", json.toString());
      try {
        if (json.getInt("code") == 200) {
          // Stays null when data or data.friends is absent, and null is then both written to the
          // cache file and passed to onSuccess.
          List<TMFriendBean> friends = null;
          if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            if (data.has("friends")) {
              Type type = new TMFriendListTypeToken(this).getType();

              JSONArray arrays = json.getJSONObject("data").getJSONArray("friends");
              friends = BaseDataManager.gson.fromJson(arrays.toString(), type);
            }

            // When pending_num is present, the count is stored under userKey + "_httpFrom", e.g.
            // "42_httpFrom" = 3, and the apply marker is reset only when the count is 0. When
            // pending_num is absent, both are reset to 0.
            if (data.has("pending_num")) {
              BaseDataManager.preferences.putInt(userKey + "_httpFrom", data.getInt("pending_num"));
              if (data.getInt("pending_num") == 0) {
                AppPreferences.getInstance().setFriendApplysPoint(userKey, 0);
              }
            } else {
              BaseDataManager.preferences.putInt(userKey + "_httpFrom", 0);
              AppPreferences.getInstance().setFriendApplysPoint(userKey, 0);
            }
          }
          BindStatusUtil.saveToFile(friends, BaseDataManager.context.getDir("ChatContact", Context.MODE_PRIVATE) + "tm_friends_" + userKey + ".dat");
          if(callback!=null){
            callback.onSuccess(friends);
          }
        } else if (json.has("message")) {
          ToastHelper.showToast(json.getString("message"));
          FriendApi.invokeFailure(callback);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    FriendApi.invokeFailure(callback);
    ToastHelper.showToastRes((R.string.network_unavailable));
  }
}
