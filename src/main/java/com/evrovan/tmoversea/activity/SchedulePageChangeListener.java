/*
 * Keeps ScheduleSetActivity's current member and story in step with the pager. When a page is
 * selected, it takes the member and story at that position if the lists are long enough, then
 * refreshes the views and updates the page state. Scroll events do nothing.
 */
package com.evrovan.tmoversea.activity;

import android.support.v4.view.ViewPager;

import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.bean.UserInfo;

class SchedulePageChangeListener implements ViewPager.OnPageChangeListener {

    final ScheduleSetActivity activity;

    SchedulePageChangeListener(ScheduleSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Members and stories are matched by index, so both lists have to share one order.
        if (activity.members != null && activity.members.size() > position) {
            activity.currentMember = (UserInfo.Member) activity.members.get(position);
        }

        if (activity.stories != null && activity.stories.size() > position) {
            activity.currentStory = (ScheduleStoryBean) activity.stories.get(position);
        }

        activity.refreshViews();
        ScheduleSetActivity.updatePage(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
