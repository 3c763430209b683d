package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dialog.OnRefreshListener;

/**
 * Like action of a post's menu: toggles the user's like on the post.
 */
class FeedLikeListener implements OnRefreshListener {
    final SocialFragment fragment;
    final FeedItemBean feedItem;

    FeedLikeListener(SocialFragment fragment, FeedItemBean feedItem) {
        this.fragment = fragment;
        this.feedItem = feedItem;
    }

    @Override
    public void onRefresh() {
        fragment.toggleLike(feedItem);
    }
}
