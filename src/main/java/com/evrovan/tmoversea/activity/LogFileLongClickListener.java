/*
 * Long-click handler that starts FragmentPage.sendLogFileToWX with SetActivity; returning false
 * leaves the long click unconsumed, so a normal click may also fire on release.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.fragment.FragmentPage;

class LogFileLongClickListener implements android.view.View.OnLongClickListener {
	final SetActivity activity;

	LogFileLongClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		FragmentPage.sendLogFileToWX.start(activity);
		return false;
	}
}
