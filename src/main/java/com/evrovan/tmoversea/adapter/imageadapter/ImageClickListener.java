package com.evrovan.tmoversea.adapter.imageadapter;

import android.view.View;

/**
 * A tap on a page's picture; the gallery decides whether it closes.
 */
class ImageClickListener implements View.OnClickListener {

    final ImagePagerAdapter adapter;

    ImageClickListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.onImageClick();
    }
}
