/*
 * Keeps the image description in step with the pager. Each newly selected page shows the
 * description for its position in the adapter's image list, and scroll callbacks are ignored.
 */
package com.evrovan.tmoversea.fragment;

import android.support.v4.view.ViewPager;

class NewsImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final NewsDetailsImageFragment fragment;

    NewsImagePageChangeListener(NewsDetailsImageFragment newsDetailsImageFragment) {
        this.fragment = newsDetailsImageFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        fragment.showImageDescription(fragment.imageAdapter.getImageList(), position);
    }

}
