/*
 * Reply action of the feed dialog: starts a reply to the feed itself, with no comment, no list
 * position and zero offset.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.ItemAction;

class ReplyDialogListener implements ItemAction {
	final FeedItemDetailActivity activity;

	ReplyDialogListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReply() {
		activity.onReplyClick(null, -1, 0);
	}
}
