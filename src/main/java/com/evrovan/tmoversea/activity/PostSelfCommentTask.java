/*
 * Opens the reply input addressed to the sender of the notice that opened the feed detail screen.
 * FeedDetailLoadCallback posts it 500 ms after the feed loads.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class PostSelfCommentTask implements Runnable {
	final FeedDetailLoadCallback presenter;
	
	PostSelfCommentTask(FeedDetailLoadCallback presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void run() {
		// Name, role name and avatar are filled from the member lookup by the sender's user id.
		FeedItemBean.Comments commentItem = new FeedItemBean.Comments();
		commentItem.user.user_id = presenter.activity.commentItem
				.sender.user_id;
		commentItem.user.name = MemberDeviceUtils
				.getMemberName(String.valueOf(presenter.activity.commentItem
						.sender.user_id));
		commentItem.user.role_name = MemberDeviceUtils
				.getMemberRoleName(String.valueOf(presenter.activity.commentItem
						.sender.user_id));
		commentItem.user.head = MemberDeviceUtils.getMemberAvatar(String.valueOf(presenter.activity.commentItem.sender.user_id));
		presenter.activity.sendButton.setEnabled(false);
		// onReplyClick gets no list position (-1) and the activity's offset.
		presenter.activity.onReplyClick(commentItem, -1,
				presenter.activity.offset);
	}
}
