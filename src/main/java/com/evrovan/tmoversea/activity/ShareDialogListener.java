/*
 * Share action of the feed dialog: opens the share dialog with the image grid's drawing cache as
 * the picture, along with the loading container, the activity's wxApi and the feed.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.ConfirmDialog;
import com.evrovan.tmoversea.dialog.OnShareListener;

class ShareDialogListener implements OnShareListener {
	final FeedItemDetailActivity activity;

	ShareDialogListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare() {
		ConfirmDialog.showShareDialog(activity, "feedhome",
				activity.imageGrid.getDrawingCache(), activity.loadingContainer,
				activity.wxApi, activity.feedItem, null);
	}
}
