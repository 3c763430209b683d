/*
 * Maps reply codes to outcomes: 200 and 5000 both go to onSuccess with the whole JSON, 1006 and
 * 1002 show a password or account-exists toast, and any other code is ignored.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseToastCallback extends HttpCallback {
  final ResultCallback callback;
  /**
   * Toasts use this context, taken from the last constructor argument, while the first context
   * goes to HttpCallback.
   */
  final Context context;

  ResponseToastCallback(Context context, String url, boolean needToken, ResultCallback callback, Context param) {
    super(context, url, needToken);
    this.callback = callback;
    this.context = param;
  }

  @Override public void onResponse(JSONObject json) {
    try {
      int code = json.getInt("code");
      if(code == 200) {
        callback.onSuccess(json);
      } else if (json.getInt("code") == 1006) {
        Toast.makeText(context, StringHelper.getString3(R.string.password_err), Toast.LENGTH_SHORT).show();
      } else if (json.getInt("code") == 1002) {
        Toast.makeText(context, StringHelper.getString3(R.string.accout_has_exsit), Toast.LENGTH_SHORT).show();
      } else if (json.getInt("code") == 5000) {
        callback.onSuccess(json);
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
