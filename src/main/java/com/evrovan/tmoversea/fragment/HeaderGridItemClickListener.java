package com.evrovan.tmoversea.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.adapter.AlbumGridAdapter;

/**
 * A tapped album of the album page with a header opens its tracks.
 */
class HeaderGridItemClickListener implements AdapterView.OnItemClickListener {
    final StoryFragment fragment;

    HeaderGridItemClickListener(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumGridAdapter.openAlbumAt(parent, position);
    }
}
