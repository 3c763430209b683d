/*
 * Opens the member's profile in ParentsInfoActivity when a comment sender's avatar is tapped,
 * passing the member and a RoleType of 1.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.UserInfo;

final class AvatarClickListener implements View.OnClickListener {
	final UserInfo.Member member;
	final FeedCommentAdapter adapter;

	AvatarClickListener(FeedCommentAdapter adapter, UserInfo.Member member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		// The member comes from a lookup in FeedCommentAdapter and is null for unknown senders, so
		// the tap then does nothing.
		if (member != null) {
			Intent intent = new Intent();
			intent.putExtra("member", member);
			intent.putExtra("RoleType", 1);
			intent.setClass(adapter.activity, ParentsInfoActivity.class);
			adapter.activity.startActivity(intent);
		}
	}
}
