/*
 * Binds the comment list of FeedItemDetailActivity to the rows below a feed, reading the
 * activity's commentList. Each row shows the commenter's avatar, a name line with clickable name
 * spans, and the comment text. Its framing lines and background depend on whether it is the first
 * row and whether the feed has likes. Taps on a row, a name or an avatar lead back into the
 * activity to reply or open a profile.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.views.FeedDataView;

class FeedCommentsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final FeedItemDetailActivity activity;

	public FeedCommentsAdapter(FeedItemDetailActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return activity.commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.commentList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Here holder is the comment bean and itemholder is the set of cached row views.
		final FeedItemBean.Comments holder = (FeedItemBean.Comments) activity.commentList.get(position);
		final CommentItemHolder itemholder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.feed_comment_item, parent,
					false);
			itemholder = new CommentItemHolder(FeedCommentsAdapter.this);
			itemholder.container = convertView
					.findViewById(R.id.rl_feed_comment_content);
			itemholder.contentText = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			itemholder.nameText = (TextView) convertView
					.findViewById(R.id.tv_comment_name);
			itemholder.topLine = (ImageView) convertView.findViewById(R.id.iv_topline);
			itemholder.bottomLine = (ImageView) convertView
					.findViewById(R.id.iv_bottomline);
			itemholder.topMark = (ImageView) convertView
					.findViewById(R.id.iv_commentmark);
			itemholder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_comment_avatar);
			convertView.setTag(itemholder);
		} else {
			itemholder = (CommentItemHolder) convertView.getTag();
		}
		// The row container and both name spans share this one listener.
		CommentItemClickListener listener = new CommentItemClickListener(this,
				holder, position);
		itemholder.container.setClickable(true);
		itemholder.container.setOnClickListener(listener);
		// The name line holds the commenter, then the reply word and the reply target if there is
		// one, then ": ". A reply from A to B reads A, reply text, B, ": ".
		SpannableStringBuilder senderName = new SpannableStringBuilder();
		if (holder.user != null
				&& !TextUtils.isEmpty(holder.user.name)) {
			CommentNameSpan commentReceiverName = new CommentNameSpan(activity, 
					listener, holder.user.user_id, holder.user.name, position);
			String showReceiverName = FeedDataView.formatNameWithRole(holder.user.role_name, holder.user
					.name);
			FeedDataView.appendSpan(senderName, showReceiverName, commentReceiverName,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (holder.reply_to != null
				&& !TextUtils.isEmpty(holder.reply_to.name)) {
			senderName.append(activity.getString(R.string.reply));
			CommentNameSpan commentSenderName = new CommentNameSpan(activity, 
					listener, holder.reply_to.user_id, holder.reply_to.name, position);
			String showSenderName = FeedDataView.formatNameWithRole(holder.reply_to.role_name, holder.reply_to.name);
			FeedDataView.appendSpan(senderName, showSenderName, commentSenderName,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		senderName.append(": ");
		itemholder.nameText.setText(senderName);

		if (position == 0) {
			itemholder.topMark.setVisibility(View.VISIBLE);
			itemholder.topLine.setVisibility(View.VISIBLE);
		} else {
			itemholder.topMark.setVisibility(View.INVISIBLE);
			itemholder.topLine.setVisibility(View.INVISIBLE);
		}
		itemholder.contentText.setText(holder.comment);
		// LinkMovementMethod lets the name spans receive taps.
		itemholder.nameText.setMovementMethod(LinkMovementMethod.getInstance());
		activity.imageLoader.displayImage(holder.user != null ? holder.user.get100Icon() : null,
				itemholder.avatar);
		// The user id is stored as a Long tag on the avatar, because UserAvatarClickListener is
		// given only the adapter. Rows without a user have the listener cleared so a recycled row
		// does not keep the last one.
		if (holder.user != null) {
			itemholder.avatar.setTag(Long.valueOf(holder.user.user_id));
			itemholder.avatar.setOnClickListener(new UserAvatarClickListener(this));
		} else {
			itemholder.avatar.setOnClickListener(null);
		}

		// This block sets the line visibility again and overrides the earlier step. A first row on
		// a feed with no likes loses both lines and takes the single background; any other row
		// gets the feedcontent_1st_bg background.
		if (position == 0) {
			// A null feedItem falls to the else branch.
			if (activity.feedItem != null && activity.feedItem.like_count == 0) {
				itemholder.topLine.setVisibility(View.GONE);
				itemholder.bottomLine.setVisibility(View.GONE);
				itemholder.container
						.setBackgroundResource(R.drawable.feedcontent_single_bg);
			} else {
				itemholder.topLine.setVisibility(View.VISIBLE);
				itemholder.bottomLine.setVisibility(View.VISIBLE);
				itemholder.container
						.setBackgroundResource(R.drawable.feedcontent_1st_bg);
			}
		} else {
			itemholder.bottomLine.setVisibility(View.VISIBLE);
			itemholder.topLine.setVisibility(View.INVISIBLE);
			itemholder.container
					.setBackgroundResource(R.drawable.feedcontent_1st_bg);
		}
		// Each bind registers a layout change listener with the row view and its position.
		convertView.addOnLayoutChangeListener(new CommentLayoutChangeListener(this, convertView, position));
		return convertView;
	}
}
