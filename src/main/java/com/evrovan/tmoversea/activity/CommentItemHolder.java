package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one comment row under a feed's detail.
 */
final class CommentItemHolder {
	public View container;
	public TextView contentText;
	public TextView nameText;
	public ImageView topLine;
	public ImageView bottomLine;
	public ImageView topMark;
	public ImageView avatar;
	final FeedCommentsAdapter adapter;

	CommentItemHolder(FeedCommentsAdapter adapter) {
		this.adapter = adapter;
	}
}
