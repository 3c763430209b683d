package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.OnDeleteFeedListener;

/**
 * Confirm action of the delete dialog: deletes the feed currently shown.
 */
class DeleteFeedListener implements OnDeleteFeedListener {
	final FeedItemDetailActivity activity;
	
	DeleteFeedListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.deleteFeed(activity.feedItem);
	}
}
