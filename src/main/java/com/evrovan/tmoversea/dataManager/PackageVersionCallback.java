package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONObject;

/**
 * Answer of the emoticon package query: a code-200 answer that carries a package (its emoticons)
 * replaces the one kept under "EmotionPackage", which EmotionManager reads; an answer without one
 * means the kept package is current and leaves it.
 */
final class PackageVersionCallback extends HttpCallback {

  PackageVersionCallback(Context context, String url, boolean needToken) {
    super(context, url, needToken);
  }

  @Override public void onResponse(JSONObject json) {
    try {
      if (json.getInt("code") == 200 && json.has("data")) {
        JSONObject data = json.optJSONObject("data");
        if (data != null && data.has("emoticons")) {
          AppPreferences.getInstance().putString("EmotionPackage", data.toString());
        }
      }
    } catch (Exception e) {
      Logger2.error(ChatHttpManager.TAG, e.getMessage(), e);
    }
  }
}
