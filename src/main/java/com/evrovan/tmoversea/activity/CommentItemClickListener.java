/*
 * Starts a reply to a comment when its row in the feed detail list is tapped.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedItemBean;

final class CommentItemClickListener implements View.OnClickListener {
	final FeedItemBean.Comments comments;
	final int position;
	final FeedCommentsAdapter adapter;
	
	CommentItemClickListener(FeedCommentsAdapter adapter, FeedItemBean.Comments comments, int position) {
		this.adapter = adapter;
		this.comments = comments;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Taps are ignored while the activity is opening a profile; the row view's height is
		// passed on as the third argument.
		if (!adapter.activity.openingProfile) {
			adapter.activity.onReplyClick(comments, position, v.getHeight());
		}
	}
}
