/*
 * HTTP callback that fills SetPswActivity.userInfo and stores the userid and familyid preferences.
 * On success it parses the reply. On failure it parses getCachedResponse instead, unless that is
 * null or equals the string "60", in which case the original error is logged.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class UserIdCallback extends HttpCallback {
	final SetPswActivity activity;

	UserIdCallback(final SetPswActivity activity, Context loadingview, String errorTip, boolean flag) {
		super(loadingview, errorTip, flag);

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			activity.userInfo = parseUserInfo(jsonobject, activity);
			if (activity.userInfo != null) {
				activity.putPreference("userid", activity.userInfo.profile.user_id);
				// familyid is read from AppGlobals.currentUserInfo, not from the parsed userInfo,
				// so that global must already be set; otherwise the exception is caught and logged
				// after userid is saved.
				activity.putPreference("familyid", AppGlobals.currentUserInfo.familyId);
			}
			return;
		} catch (Exception exception) {
			Logger2.error(activity.tag, exception.getMessage(), exception);
			return;
		}
	}

	@Override
	public void onFailure(Throwable throwable) {
		try {
			String s = getCachedResponse();
			if (s != null && s != "60" && !"60".equals(s)) {
				JSONObject jsonobject = new JSONObject(s);
				activity.userInfo = parseUserInfo(jsonobject, activity);
				if (activity.userInfo != null) {
					activity.putPreference("userid", activity.userInfo.profile.user_id);
					activity.putPreference("familyid", AppGlobals.currentUserInfo.familyId);
				}
			} else {
				Logger2.error(activity.tag, throwable.getMessage(), throwable);
			}
		} catch (JSONException jsonexception) {
			Logger2.error(activity.tag, jsonexception.getMessage(), jsonexception);
		}
	}
}
