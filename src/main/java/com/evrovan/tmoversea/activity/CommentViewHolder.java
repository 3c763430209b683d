/*
 * Caches the views of one notice row. FeedCommentAdapter fills it when it inflates a row and
 * stores it as the row's tag, so recycled rows skip the findViewById lookups.
 */
package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CommentViewHolder {
	public ImageView avatar;
	public ImageView likeIcon;
	public TextView nameText;
	public TextView contentText;
	public TextView timeText;
	public ImageView mediaImage;
	public RelativeLayout itemLayout;
	public ImageView typeIcon;
	final FeedCommentAdapter adapter;
	
	CommentViewHolder(FeedCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
