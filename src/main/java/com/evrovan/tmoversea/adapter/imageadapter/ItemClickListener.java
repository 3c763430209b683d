/*
 * Callback through which GalleryViewPager reports a tap on the current image with its page index.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int position);
}
