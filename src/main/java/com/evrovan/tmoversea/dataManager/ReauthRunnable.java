package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.activity.MainActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * Run on the main thread after an upload answered 502 (the session is no longer valid): shows the
 * answer's message and opens the login again as a forced logout.
 */
final class ReauthRunnable implements Runnable {
  final JSONObject json;

  ReauthRunnable(JSONObject json) {
    this.json = json;
  }

  @Override public void run() {
    ToastHelper.showToast(json.optString(AppGlobals.messageKey));
    Context context = AppContextLike.getContext();
    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("forcelogout", true);
    context.startActivity(intent);
  }
}
