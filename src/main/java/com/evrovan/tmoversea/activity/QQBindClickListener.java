/*
 * Click handler on SetPushActivity that records a pushset/pushsetqq click through StatsReporter
 * and then starts QQBindActivity with no extras on the intent.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.utils.StatsReporter;

class QQBindClickListener implements android.view.View.OnClickListener {
	final SetPushActivity activity;

	QQBindClickListener(SetPushActivity setpushactivity) {
		activity = setpushactivity;
	}

	@Override
	public void onClick(View view) {
		StatsReporter.reportClick("pushset", "pushsetqq");
		Intent intent = new Intent(activity, com.evrovan.tmoversea.activity.QQBindActivity.class);
		activity.startActivity(intent);
	}
}
