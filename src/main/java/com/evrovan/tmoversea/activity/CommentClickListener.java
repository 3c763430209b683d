/*
 * Opens the detail screen for a comment notice when its text is tapped, passing true as the last
 * argument where LikeClickListener passes false.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;

final class CommentClickListener implements View.OnClickListener {
	final FeedCommentItemBean bean;
	final int position;
	final FeedCommentAdapter adapter;

	CommentClickListener(FeedCommentAdapter adapter, int position,
			FeedCommentItemBean bean) {
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openDetail(position, bean, true);
	}
}
