/*
 * Scrolls the feed detail list to its last row; the row count includes header and footer views.
 */
package com.evrovan.tmoversea.activity;

class ScrollToBottomTask implements Runnable {
	final FeedItemDetailActivity activity;
	
	ScrollToBottomTask(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setSelection(activity.listView.getCount() - 1);
	}
}
