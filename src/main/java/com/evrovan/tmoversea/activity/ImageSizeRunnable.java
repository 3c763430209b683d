/*
 * Sizes a news image to the screen width minus 20 dp, with a width-to-height ratio of 1.826. The
 * adapter posts it on the image view with a 50 ms delay, so it runs on the UI thread after the row
 * is bound.
 */
package com.evrovan.tmoversea.activity;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.utils.DensityUtils;

class ImageSizeRunnable implements Runnable {
    final NewsColumnAdapter adapter;
    final NewsColumnViewHolder holder;

    ImageSizeRunnable(NewsColumnAdapter adapter,
                      NewsColumnViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        DisplayMetrics dm = new DisplayMetrics();
        adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels - DensityUtils.dpToPx(adapter.activity, 20.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.newsImage.getLayoutParams();
        layoutParams.width = width;
        // For example, on a 1080 px screen where dpToPx(20) gives 60, the width is 1020 and the
        // height is 1020 / 1.826 ≈ 558.6, truncated to 558.
        layoutParams.height = (int) (width / 1.826);
        holder.newsImage.setLayoutParams(layoutParams);
    }
}
