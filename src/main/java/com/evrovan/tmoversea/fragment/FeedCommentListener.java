package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dialog.ItemAction;

/**
 * Comment action of a post's menu: opens the comment input for the post, with no comment to reply to.
 */
class FeedCommentListener implements ItemAction {
    final SocialFragment fragment;
    final FeedItemBean feedItem;

    FeedCommentListener(SocialFragment fragment, FeedItemBean feedItem) {
        this.fragment = fragment;
        this.feedItem = feedItem;
    }

    @Override
    public void onReply() {
        fragment.onCommentClick(0, 0, feedItem, null);
    }
}
