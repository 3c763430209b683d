package com.evrovan.tmoversea.activity;

import android.support.v4.view.ViewPager;

/**
 * Listens to the step chart pager. The pager holds a single chart (the last 24 hours), so no
 * page change has anything to update on the screen.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HealthDetailActivity activity;

    PageChangeListener(HealthDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
