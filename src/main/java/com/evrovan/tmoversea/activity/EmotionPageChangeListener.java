package com.evrovan.tmoversea.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.List;

/**
 * Marks the dot of the emoticon page that shows.
 */
class EmotionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final ChatViewActivity activity;
    final List<ImageView> dots;

    EmotionPageChangeListener(ChatViewActivity activity, List<ImageView> dots) {
        this.activity = activity;
        this.dots = dots;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setEnabled(i == position);
        }
    }
}
