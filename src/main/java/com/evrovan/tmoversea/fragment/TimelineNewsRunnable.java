package com.evrovan.tmoversea.fragment;

import android.view.View;

/**
 * Posted when a timeline notice arrives: rereads the stored unread comment count
 * ("<userId>_Comment_News") and shows it on the feed's badge (99+ above 99) and the tab.
 */
class TimelineNewsRunnable implements Runnable {

    final SocialFragment fragment;

    TimelineNewsRunnable(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SocialFragment.unreadCount = fragment.userSession.getInt2(fragment.userSession.getUserId() + "_Comment_News");
        if (fragment.unreadBadgeText != null) {
            if (SocialFragment.unreadCount > 0) {
                fragment.unreadBadgeIcon.setVisibility(View.VISIBLE);
                fragment.unreadBadgeText.setVisibility(View.VISIBLE);
                fragment.unreadBadgeText.setText(SocialFragment.unreadCount > 99 ? "99+" : SocialFragment.unreadCount + "");
            } else {
                fragment.unreadBadgeIcon.setVisibility(View.INVISIBLE);
                fragment.unreadBadgeText.setVisibility(View.INVISIBLE);
            }
        }
        fragment.notifyTabBadge();
    }
}
