package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * Keeps the reply offset at the laid-out height of the row being replied to, so the keyboard
 * listener puts that row just above the comment bar.
 */
class CommentLayoutChangeListener implements View.OnLayoutChangeListener {
	final FeedCommentsAdapter adapter;
	final View row;
	final int position;

	CommentLayoutChangeListener(FeedCommentsAdapter adapter, View row, int position) {
		this.adapter = adapter;
		this.row = row;
		this.position = position;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
							   int oldBottom) {
		FeedItemDetailActivity activity = adapter.activity;
		if (activity.replyListPosition == activity.listView.getHeaderViewsCount() + position) {
			activity.offset = row.getHeight();
		}
	}
}
