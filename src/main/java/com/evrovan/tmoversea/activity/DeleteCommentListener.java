/*
 * Confirm action of the delete dialog for a comment: deletes the comment captured when the dialog
 * was built, through FeedItemDetailActivity.deleteComment.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dialog.OnConfirmListener;

class DeleteCommentListener implements OnConfirmListener {
	final FeedItemBean.Comments comments;
	final FeedItemDetailActivity activity;
	
	DeleteCommentListener(FeedItemDetailActivity activity, FeedItemBean.Comments comments) {
		this.activity = activity;
		this.comments = comments;
	}
	
	@Override
	public void onConfirm() {
		activity.deleteComment(comments);
	}
}
