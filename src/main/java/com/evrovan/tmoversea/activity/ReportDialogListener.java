/*
 * First confirm of the report action: opens a second confirm dialog, whose ReportConfirmListener
 * then deletes the feed shown.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.ConfirmDialog;
import com.evrovan.tmoversea.dialog.OnConfirmListener;

class ReportDialogListener implements OnConfirmListener {
	final FeedItemDetailActivity activity;

	ReportDialogListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		ConfirmDialog.showConfirmDialog(activity, new ReportConfirmListener(this));
	}
}
