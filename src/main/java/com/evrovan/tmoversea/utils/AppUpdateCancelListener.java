/*
 * Closes the update dialog when the user declines. It still reports true to the shared callback,
 * then logs the click.
 */
package com.evrovan.tmoversea.utils;

import android.view.View;
import android.view.View.OnClickListener;

final class AppUpdateCancelListener implements OnClickListener{

	@Override
	public void onClick(View v) {
		if (UpdateUtils.updateCallback != null) {
			UpdateUtils.updateCallback.onResult(true);
		}
		StatsReporter.reportClick("app", "appautoupdatecancel");
		// Relies on UpdateUtils.updateDialog being set before this listener can fire.
		UpdateUtils.updateDialog.dismiss();
	}

}
