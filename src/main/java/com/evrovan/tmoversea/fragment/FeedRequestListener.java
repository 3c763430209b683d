package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * Takes one feed page: flag 1 (refresh) rebuilds the list from the local drafts and the new page,
 * flag 2 (load more) appends the page; an empty page means there are no more feeds.
 */
class FeedRequestListener implements ResultCallback {

    final SocialFragment fragment;
    final int flag;

    FeedRequestListener(SocialFragment fragment, int flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void onSuccess(Object... results) {
        List<FeedItemBean> feeds = (List<FeedItemBean>) results[0];
        if (fragment.getActivity() == null || feeds == null) {
            return;
        }
        fragment.noMoreFeeds = feeds.size() == 0;
        if (flag == 1) {
            fragment.feedItems.clear();
            fragment.loadDraftFeeds();
            fragment.feedItems.addAll(feeds);
            fragment.insertPhotoGuide();
            fragment.updateHeader();
            SocialFragment.hasNewFeed = false;
            fragment.listView.stopRefresh();
        } else {
            fragment.feedItems.addAll(feeds);
            fragment.listView.stopLoadMore();
        }
        fragment.updateEmptyState();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        if (flag == 1) {
            fragment.listView.stopRefresh();
        } else {
            fragment.listView.stopLoadMore();
        }
    }
}
