package com.evrovan.tmoversea.adapter.imageadapter;

import android.view.View;
import android.widget.ImageView;

/**
 * The select mark of a page: several pictures may be chosen while the pager is checkable,
 * otherwise one.
 */
class SelectClickListener implements View.OnClickListener {

    final ImagePagerAdapter adapter;
    final int position;
    final ImageView selectImage;

    SelectClickListener(ImagePagerAdapter adapter, int position, ImageView selectImage) {
        this.adapter = adapter;
        this.position = position;
        this.selectImage = selectImage;
    }

    @Override
    public void onClick(View v) {
        String path = adapter.items.get(position).path;
        if (adapter.checkable) {
            adapter.toggleSelection(position, path, selectImage);
        } else {
            adapter.selectSingle(position, path, selectImage);
        }
    }
}
