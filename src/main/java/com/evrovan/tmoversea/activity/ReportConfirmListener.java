package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.OnConfirmListener;

class ReportConfirmListener implements OnConfirmListener {
	final ReportDialogListener parent;

	ReportConfirmListener(ReportDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		// Passes the whole feed item, as DeleteFeedListener does.
		parent.activity.deleteFeed(parent.activity.feedItem);
	}
}
