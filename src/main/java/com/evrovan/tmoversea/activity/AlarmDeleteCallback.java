/*
 * Handles the server reply to an alarm delete request for AlarmListViewActivity. On a 200 code it
 * removes the entry from the activity's static alarms list when the type is shared, renumbers the
 * rest and refreshes the screen. On a network failure it toggles the local state through the
 * activity and shows a toast.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class AlarmDeleteCallback extends HttpCallback {
	/**
	 * Only ids[0] is read; it holds the alarm type, which is compared with TYPE_SHARED.
	 */
	final int[] ids;
	final int index;
	final AlarmListViewActivity activity;
	
	AlarmDeleteCallback(AlarmListViewActivity activity, Context context, String message, boolean autoShowProgressDialog,
			int[] mIds, int idx) {
		super(context, message, autoShowProgressDialog);
		this.activity = activity;
		ids = mIds;
		index = idx;
	}

	@Override
	public void onSuccess(JSONObject result) {
		try {

			if (result.getInt("code") == 200) {

				// The size check skips removal when index is past the end, for example index 3 in
				// a list of 3, but the view still refreshes. Any code other than 200 does nothing.
				if (ids[0] == AlarmListViewActivity.TYPE_SHARED
						&& AlarmListViewActivity.alarms != null
						&& AlarmListViewActivity.alarms.size() > index) {
					AlarmListViewActivity.alarms.remove(index);
					AlarmListViewActivity.alarms = AlarmUtil
							.resetIndexNums(AlarmListViewActivity.alarms);
				}
				activity.refreshView();
			}
		} catch (JsonSyntaxException e) {
			Logger2.error(activity.TAG, e.getMessage(), e);
		} catch (JSONException e) {
			Logger2.error(activity.TAG, e.getMessage(), e);
		}
	}

	@Override
	public void onFailure(Throwable e) {
		activity.toggleLocalState(ids[0], index);
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT)
				.show();
	}
}
