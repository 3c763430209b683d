/*
 * Runnable posted by FeedCommentLoadMoreListener that reads the next page of the user's notices
 * from the DAO and appends it to the list.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;

import java.util.List;

// Appends the next page of notices, or disables loading more when none are left
class LoadMoreCommentsRunnable implements Runnable {
    final FeedCommentLoadMoreListener owner;

    LoadMoreCommentsRunnable(FeedCommentLoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The offset is commentList.size(), so with 20 notices loaded it asks for up to PAGE_SIZE
        // notices starting at 20.
        List<FeedCommentItemBean> feedback = owner.activity.commentDao.queryCommentsByUser(owner.activity.userPrefs.getUserId(),
                owner.activity.commentList.size(), FeedCommentListActivity.PAGE_SIZE);
        if (feedback != null && feedback.size() > 0) {
            owner.activity.commentList.addAll(feedback);
            owner.activity.listView.onLoadMoreComplete();
            owner.activity.adapter.setList(owner.activity.commentList);
            owner.activity.adapter.notifyDataSetChanged();
            return;
        }
        // An empty or null page turns load more off without calling onLoadMoreComplete.
        owner.activity.listView.setLoadMoreEnabled(false);
    }
}
