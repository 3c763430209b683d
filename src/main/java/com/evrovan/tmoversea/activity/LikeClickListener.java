/*
 * Opens the detail screen for a like notice when its text is tapped, passing false as the last
 * argument where CommentClickListener passes true.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;

final class LikeClickListener implements View.OnClickListener {
	final FeedCommentItemBean bean;
	final int position;
	final FeedCommentAdapter adapter;

	LikeClickListener(FeedCommentAdapter adapter, int position,
			FeedCommentItemBean bean) {
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.openDetail(position, bean, false);
	}
}
