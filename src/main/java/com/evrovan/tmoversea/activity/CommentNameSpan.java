package com.evrovan.tmoversea.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A name in a comment row (the writer's or the one replied to), drawn in the names' colour without
 * underline; a tap on it acts as a tap on the row.
 */
class CommentNameSpan extends ClickableSpan {
	final FeedItemDetailActivity activity;
	final CommentItemClickListener listener;
	final long userId;
	final String name;
	final int position;

	CommentNameSpan(FeedItemDetailActivity activity, CommentItemClickListener listener, long userId, String name, int position) {
		this.activity = activity;
		this.listener = listener;
		this.userId = userId;
		this.name = name;
		this.position = position;
	}

	@Override
	public void onClick(View widget) {
		listener.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#76303f"));
		ds.setUnderlineText(false);
	}
}
