package com.evrovan.tmoversea.activity;

import android.support.v4.view.ViewPager;

/**
 * Shows the page number of the gallery's new page.
 */
class GalleryPageListener extends ViewPager.SimpleOnPageChangeListener {

    final GalleryViewActivity activity;

    GalleryPageListener(GalleryViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showIndex(position);
    }
}
