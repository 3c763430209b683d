/*
 * Watches layout changes on the feed detail screen to tell whether the soft keyboard is up, from
 * the height the root layout has lost. When the keyboard is up it opens the comment input and
 * scrolls the pending reply row above the input bar. When it is down it clears the input and may
 * scroll once more.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.evrovan.tmoversea.utils.Logger2;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FeedItemDetailActivity activity;
	
	KeyboardLayoutListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		int hei = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();
		Rect r = new Rect();
		activity.rootLayout.getWindowVisibleDisplayFrame(r);
		int visibleHeight = r.height();

		// A difference above FeedItemDetailActivity.imageSize counts as the keyboard being up.
		if (hei > FeedItemDetailActivity.imageSize) {
			Logger2.error(FeedItemDetailActivity.TAG,
					"[initView] onGlobalLayout mSelectionPosition==="
							+ activity.replyListPosition
							+ ", y=="
							+ (visibleHeight - activity.backIcon.getHeight()
									- activity.commentBar.getHeight() - activity.offset)
							+ "\n visibleHeight==" + visibleHeight
							+ "\n iv_bg.getheight==" + activity.backIcon.getHeight()
							+ "\n rl_bottom.getheight==" + activity.commentBar.getHeight() + "\n offset===="
							+ activity.offset);
			if (activity.replyListPosition > 0) {
				// The row top is placed at visibleHeight minus backIcon, commentBar and offset,
				// for example 1200 - 100 - 150 - 50 = 900. Resetting replyListPosition to -1 stops
				// later layout passes from scrolling again.
				activity.listView.setSelectionFromTop(
						activity.replyListPosition,
						(visibleHeight - activity.backIcon.getHeight()
								- activity.commentBar.getHeight() - activity.offset));
				activity.replyListPosition = -1;
			}
			activity.showCommentInput();
		} else {
			activity.clearCommentInput();

			if (!activity.showInputOnStart && activity.replyListPosition > 0) {
				// Keyboard Hide, Set View Position
				activity.listView.setSelectionFromTop(
						activity.replyListPosition + 1,
						(visibleHeight - activity.backIcon.getHeight()
								- activity.commentBar.getHeight()));
				activity.replyListPosition = -1;
			}
		}
	}
}
