/*
 * Drives the feed detail screen while its feed loads. A loading bar shows while the load is in
 * progress. On success the comment list is filled, the list scrolls to the comment being replied
 * to and, if requested, the reply input opens after a delay. Feed types other than 1 and 3 show a
 * deleted notice.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.ProgressResultCallback;
import com.evrovan.tmoversea.utils.Logger2;

class FeedDetailLoadCallback implements ProgressResultCallback {
	final FeedItemDetailActivity activity;
	
	FeedDetailLoadCallback(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgress(Object... objects) {
		activity.bottomTitle.setText(R.string.loading);
		activity.bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(Object... objects) {
		activity.bottomBar.setVisibility(View.GONE);
		activity.feedItem = (FeedItemBean) objects[0];

		if (activity.feedItem.getFeed_type() == 1 || activity.feedItem.getFeed_type() == 3) {
			// Local changes are merged before the comments are copied from feedItem.
			activity.mergeLocalChanges();
			activity.commentList.clear();
			activity.commentList.addAll(activity.feedItem.getComments());
			activity.adapter.notifyDataSetChanged();
			for (int i = 0; i < activity.commentList.size(); i++) {
				Logger2.error(FeedItemDetailActivity.TAG, "[onSuccess] "
						+ ((FeedItemBean.Comments) activity.commentList.get(i)).id + ", commentid==="
						+ activity.commentItem.getComment_id());
				// With 2 header views and a match at i = 3, replyListPosition becomes 5. With no
				// match it keeps its earlier value.
				if (activity.commentItem.getComment_id() == ((FeedItemBean.Comments) activity.commentList
						.get(i)).id) {
					activity.replyListPosition = activity.listView
							.getHeaderViewsCount() + i;
				}
			}

			activity.listView.setSelection(activity.replyListPosition);

			activity.refreshFeedView();

			// keyboardOpen is set at once, so a second load does not post the task again.
			if (activity.showInputOnStart && !activity.keyboardOpen) {
				activity.handler.postDelayed(new PostSelfCommentTask(this), 500);
				activity.keyboardOpen = true;
			}
		} else {
			activity.bottomTitle.setText(R.string.commenttext_deleted);
			activity.bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(Object... objects) {
	}
}
