/*
 * Opens the profile of the user behind a liker avatar on the feed detail screen, found by its
 * index in feedItem.likes.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

class LikerAvatarClickListener implements View.OnClickListener {
	final FeedItemDetailActivity activity;
	final int position;
	
	LikerAvatarClickListener(FeedItemDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Only users found among known members open a profile; the click is reported to stats
		// first.
		if (MemberDeviceUtils.findMember(String
				.valueOf(activity.feedItem.likes.get(position).user_id)) != null) {
			StatsReporter.reportClick("feeddetail", "feedavatar");
			activity.openProfile(String
					.valueOf(activity.feedItem.likes.get(position).user_id));
		}
	}
}
