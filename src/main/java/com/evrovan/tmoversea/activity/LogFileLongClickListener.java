package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.fragment.LogFragment;

/**
 * Long press starts sending the log file; returning false lets the view also handle it as a normal
 * click.
 */
class LogFileLongClickListener implements android.view.View.OnLongClickListener {
	final SetActivity activity;

	LogFileLongClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		LogFragment.sendLogFileToWX.start(activity);
		return false;
	}
}
