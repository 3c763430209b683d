/*
 * HTTP callback for SetActivity that, on a reply whose code field is 200, replaces the shared
 * AppGlobals.currentUserInfo with a new AllUserInfo. Parse errors are logged under the activity's
 * tag, and a failed request shows a short toast built from a string resource.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class AllUserInfoCallback extends HttpCallback {
	final SetActivity activity;

	AllUserInfoCallback(final SetActivity activity, Context loadingview, String errorTip, boolean flag) {
		super(loadingview, errorTip, flag);

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			// getInt throws JSONException when code is missing or not numeric, and that is only
			// logged; any other code leaves the shared user info untouched.
			if (jsonobject.getInt("code") == 200) {
				AppGlobals.currentUserInfo = new AllUserInfo();
				return;
			}
		} catch (JsonSyntaxException exception) {
			Logger2.error(activity.tag, exception.getMessage(), exception);
			return;
		} catch (JSONException jsonexception) {
			Logger2.error(activity.tag, jsonexception.getMessage(), jsonexception);
		}
	}

	@Override
	public void onFailure(Throwable throwable) {
		Toast.makeText(activity, activity.getString(2131165953), 0).show();
	}
}
