/*
 * Refresh action of the feed dialog: toggles the like on the feed shown in FeedItemDetailActivity.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.OnRefreshListener;

class RefreshDialogListener implements OnRefreshListener {
	final FeedItemDetailActivity activity;

	RefreshDialogListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.toggleLike();
	}
}
