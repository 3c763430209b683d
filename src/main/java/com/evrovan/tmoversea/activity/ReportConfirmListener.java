package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.OnConfirmListener;

class ReportConfirmListener implements OnConfirmListener {
	final ReportDialogListener parent;

	ReportConfirmListener(ReportDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		// Passes the whole feed item, while DeleteFeedListener passes only the id.
		parent.activity.deleteFeed(parent.activity.feedItem);
	}
}
