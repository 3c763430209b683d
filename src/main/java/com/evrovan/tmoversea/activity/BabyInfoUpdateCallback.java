/*
 * HTTP callback that parses an updated bind-info reply into SetActivity.updatedInfo and, when the
 * result is not null, passes it with the current user id to BindStatusUtil.handleUpdated. Parse
 * exceptions and failed requests are only logged under the activity's tag.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class BabyInfoUpdateCallback extends HttpCallback {
	final SetActivity activity;

	BabyInfoUpdateCallback(final SetActivity activity, Context loadingview, String errorTip, boolean flag) {
		super(loadingview, errorTip, flag);

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			// Assigned even when parsing returns null, so an empty result overwrites a previous
			// updatedInfo.
			activity.updatedInfo = parseBindInfo(jsonobject, activity);
			if (activity.updatedInfo != null) {
				BindStatusUtil.handleUpdated(activity, activity.updatedInfo, SetActivity.preferences.getUserId());
			}
			return;
		} catch (JsonSyntaxException exception) {
			Logger2.error(activity.tag, exception.getMessage(), exception);
			return;
		} catch (JSONException jsonexception) {
			Logger2.error(activity.tag, jsonexception.getMessage(), jsonexception);
		}
	}

	@Override
	public void onFailure(Throwable throwable) {
		Logger2.error(activity.tag, throwable.getMessage(), throwable);
	}
}
