/*
 * Turns the result of a comment post into a toast: success on code 200, otherwise the server's
 * message or a generic failure text, and a network error toast when the request fails.
 */
package com.evrovan.tmoversea.activity;

import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CommentActionCallback implements ResultCallback {
	final FeedItemDetailActivity activity;
	
	CommentActionCallback(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object... params) {
		// Expects the JSON reply as the first parameter. A null reply shows no toast, and a reply
		// without a code field ends in the JSONException branch.
		JSONObject json = (JSONObject) params[0];

		if (json != null) {
			try {
				if (json.getInt("code") == 200) {
					Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_SHORT).show();
				} else {
					if (json.has("message")) {
						Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity, R.string.comment_fail, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Object... params) {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
