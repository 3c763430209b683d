package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.utils.StatsReporter;

/**
 * A comment writer's avatar: opens the profile of the user whose id is the avatar's tag.
 */
class UserAvatarClickListener implements View.OnClickListener {
	final FeedCommentsAdapter adapter;

	UserAvatarClickListener(FeedCommentsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		StatsReporter.reportClick("feeddetail", "feedavatar");
		adapter.activity.openProfile(String.valueOf(v.getTag()));
	}
}
