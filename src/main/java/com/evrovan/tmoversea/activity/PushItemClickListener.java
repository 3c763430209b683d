/*
 * Click handler bound to one push-setting key; on each tap it looks up that key's current value in
 * pushSettings and passes both to showPushOption.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

class PushItemClickListener implements android.view.View.OnClickListener {
	final SetPushActivity activity;
	final String key;

	PushItemClickListener(SetPushActivity setpushactivity, String s) {
		activity = setpushactivity;
		key = s;
	}

	@Override
	public void onClick(View view) {
		activity.showPushOption(key, (String) activity.pushSettings.get(key));
	}
}
