package com.evrovan.tmoversea.activity;

/**
 * Brings the social tab's badge up to the latest count of comment news kept for the user.
 */
class RefreshCommentRunnable implements Runnable {
    final HomeActivity activity;

    RefreshCommentRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (HomeActivity.tabBadgeUpdater != null) {
            String userId = activity.session.getUserId();
            HomeActivity.tabBadgeUpdater.onLoadState("social", activity.session.getBoolean2(userId + "_NewFeed"),
                    activity.session.getInt2(userId + "_Comment_News"));
        }
    }
}
