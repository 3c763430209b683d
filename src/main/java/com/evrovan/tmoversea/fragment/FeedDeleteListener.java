package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dialog.OnDeleteFeedListener;

/**
 * Confirmed delete of a post's menu: deletes the post (a draft at once, a sent one through the queue).
 */
class FeedDeleteListener implements OnDeleteFeedListener {
    final SocialFragment fragment;
    final FeedItemBean feedItem;

    FeedDeleteListener(SocialFragment fragment, FeedItemBean feedItem) {
        this.fragment = fragment;
        this.feedItem = feedItem;
    }

    @Override
    public void onConfirm() {
        fragment.deleteFeed(feedItem);
    }
}
