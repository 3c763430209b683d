/*
 * HTTP login callback for SetPswActivity. Loading is dismissed first; a code of 200 stores the
 * parsed login map, saves its token as a preference, loads user info and opens
 * FirstLoginEditDataActivity with avatar URL, unique name, token and JumpType 0, while any other
 * code shows the reply's message in errorView. Parse errors are logged and request failures do
 * nothing.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SetPswLoginCallback extends HttpCallback {
	final SetPswActivity activity;

	SetPswLoginCallback(final SetPswActivity activity, Context loadingview, String errorTip, boolean flag) {
		super(loadingview, errorTip, flag);

		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		try {
			activity.dismissLoading();

			if (jsonobject.getInt("code") == 200) {
				HashMap<String, String> hashmap = parseLoginResult(jsonobject);
				activity.saveLoginInfo(hashmap);
				activity.putPreference("token", hashmap.get("token"));
				activity.loadUserInfo();
				Intent intent = new Intent();
				intent.setClass(activity, FirstLoginEditDataActivity.class);
				intent.putExtra("avatarurl", hashmap.get("avatarurl"));
				intent.putExtra("uniqname", hashmap.get("uniqname"));
				intent.putExtra("token", hashmap.get("token"));
				intent.putExtra("JumpType", 0);
				activity.startActivity(intent);
			} else {
				// getString throws JSONException when message is absent; that is logged and
				// errorView keeps its previous text and visibility.
				activity.errorView.setText(jsonobject.getString("message"));
				activity.errorView.setVisibility(0);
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
	}
}
