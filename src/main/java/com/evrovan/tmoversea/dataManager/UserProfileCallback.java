package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * Profile answer of ChatHttpManager.fetchUserProfile: a code-200 answer is kept as the global user
 * info and saved (parseUserInfo); for the user who is still signed in its families are kept too;
 * then the parsed UserInfo is handed on.
 */
final class UserProfileCallback extends HttpCallback {
  final ResultCallback callback;
  final Context context;
  final String uid;

  UserProfileCallback(Context _context, String url, boolean needToken, ResultCallback callback,
                      Context context, String uid) {
    super(_context, url, needToken);
    this.callback = callback;
    this.context = context;
    this.uid = uid;
  }

  @Override public void onResponse(JSONObject json) {
    try {
      if (json.getInt("code") == 200) {
        UserInfo info = parseUserInfo(json, context);
        // parseUserInfo kept the profile (user id, name, gender, photo, phone, permission, ...)
        // as the current user's and saved it; the families are kept besides
        if (uid != null && uid.equals(AppPreferences.getInstance().getUserId()) && info.families != null) {
          AppGlobals.currentUserInfo.familys = info.families;
          AppUtils.saveUserInfo(context, AppGlobals.currentUserInfo, AppPreferences.getInstance().getToken());
        }
        if (callback != null) {
          callback.onSuccess(info);
        }
      } else {
        if (json.has(AppGlobals.messageKey)) {
          ToastHelper.showToast(json.getString(AppGlobals.messageKey));
        }
        if (callback != null) {
          callback.onFailure();
        }
      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onFailure(e);
      }
    }
  }

  @Override public void onFailure(Throwable error) {
    super.onFailure(error);
    ToastHelper.showToastRes(R.string.network_unavailable);
    if (callback != null) {
      callback.onFailure(error);
    }
  }
}
