/*
 * HTTP callback that parses a bind-info reply into SetActivity.savedInfo and, when parsing yields
 * a result, hands it with the current user id to BindStatusUtil.handleSaved. Parse exceptions and
 * request failures are only logged under the activity's tag.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class BabyInfoSaveCallback extends HttpCallback {
	final SetActivity activity;

	BabyInfoSaveCallback(final SetActivity activity, Context loadingview, String errorTip, boolean flag) {
		super(loadingview, errorTip, flag);

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			// The field is assigned even when parsing returns null, so a reply that yields nothing
			// clears any earlier savedInfo.
			activity.savedInfo = parseBindInfo(jsonobject, activity);
			if (activity.savedInfo != null) {
				BindStatusUtil.handleSaved(activity, activity.savedInfo, SetActivity.preferences.getUserId());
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
