/*
 * Binds the notice list of FeedCommentListActivity, made of comment, like and system notices, to
 * rows. The data lives in the activity's cachedList, which the adapter reads and writes but does
 * not own. Each row shows the sender, text, time, a media thumbnail and an avatar. Click listeners
 * open the notice's detail, its media or the sender's profile. Rows are recycled, so every bind
 * sets each varying property again.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.views.FeedDataView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.List;

class FeedCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final FeedCommentListActivity activity;
	
	public FeedCommentAdapter(FeedCommentListActivity activity, Context context,
			List list) {
		this.activity = activity;
		// The constructor appends to cachedList without clearing it; setList replaces the contents
		// instead.
		activity.cachedList.addAll(list);
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return activity.cachedList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.cachedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do that after replacing the list.
	 */
	public void setList(List<FeedCommentItemBean> list) {
		activity.cachedList.clear();
		activity.cachedList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedCommentItemBean item = (FeedCommentItemBean) activity.cachedList
				.get(position);
		Logger2.error(FeedCommentListActivity.TAG, "[getView] notice_id==="
				+ item.getNotice_id());
		CommentViewHolder holder;

		// A recycled view without a tag is inflated again, because its holder cannot be recovered.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.comment_item, parent, false);
			holder = new CommentViewHolder(FeedCommentAdapter.this);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.sender_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.commentuserName);
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.commentlikeIcon);
			holder.likeIcon.setVisibility(View.GONE);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.commentContent);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.commentCreateTime);
			holder.mediaImage = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.videoType);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// An isread of 0 keeps the selector background for an unread notice; any other value gets
		// the read background.
		if (item.getIsread() == 0) {
			holder.itemLayout.setBackgroundResource(R.drawable.feed_selector);
		} else {
			holder.itemLayout
					.setBackgroundResource(R.drawable.bg_commentim_read);
		}

		// MediaClickListener treats the same feed type 3 as a video.
		if (item.getFeed_type() == 3) {
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}

		holder.nameText.setText(FeedDataView.formatNameWithRole(
				item.sender.role_name, item.sender.name));
		holder.nameText.setTextColor(Color.parseColor("#76303f"));

		holder.contentText.setText(item.getContent());
		// Made visible before the notice type check, because a row last used for a system notice
		// had it hidden.
		holder.mediaImage.setVisibility(View.VISIBLE);
		if (item.getNotice_type().equals("comment")) {
			holder.likeIcon.setVisibility(View.GONE);
			holder.contentText.setOnClickListener(new CommentClickListener(this,
					position, item));
		} else if (item.getNotice_type().equals("like")) {
			holder.likeIcon.setVisibility(View.VISIBLE);
			holder.contentText.setOnClickListener(new LikeClickListener(this,
					position, item));
		} else if (item.getNotice_type().equals("system")) {
			holder.likeIcon.setVisibility(View.GONE);
			holder.contentText.setOnClickListener(null);
			holder.mediaImage.setVisibility(View.GONE);
			holder.typeIcon.setVisibility(View.GONE);
			holder.nameText.setText(item.sender.name);
			holder.nameText.setTextColor(Color.parseColor("#333333"));
		}
		try {
			// If the stamp cannot be parsed, the trace is printed and the time text is not set on
			// this bind.
			holder.timeText.setText(AppUtils.formatDayTime(item.getStamp()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			// The image URL is decoded as UTF-8 before loading.
			String imgurl = URLDecoder.decode(item.getImgUrl(), "UTF-8");
			activity.imageLoader.displayImage(imgurl, holder.mediaImage);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.mediaImage.setOnClickListener(new MediaClickListener(this, item));
		activity.imageLoader.displayImage(item.sender.get100Icon(),
				holder.avatar);

		// The sender is looked up among known members by user id; a null result makes the avatar
		// tap do nothing.
		UserInfo.Member member = MemberDeviceUtils.findMember(String
				.valueOf(item.sender.user_id));
		holder.avatar.setOnClickListener(new AvatarClickListener(this, member));
		return convertView;
	}
}
