package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dialog.OnConfirmListener;

/**
 * Report action of a post's menu: reports the post (SocialFragment.loadFeedDetail sends the report).
 */
class FeedReportClickListener implements OnConfirmListener {
    final SocialFragment fragment;
    final FeedItemBean feedItem;

    FeedReportClickListener(SocialFragment fragment, FeedItemBean feedItem) {
        this.fragment = fragment;
        this.feedItem = feedItem;
    }

    @Override
    public void onConfirm() {
        fragment.loadFeedDetail(feedItem.id);
    }
}
