package com.evrovan.tmoversea.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.adapter.AlbumGridAdapter;

/**
 * A tapped album of the story tab opens its tracks.
 */
class StoryGridItemClickListener implements AdapterView.OnItemClickListener {
    final StoryTabFragment fragment;

    StoryGridItemClickListener(StoryTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumGridAdapter.openAlbumAt(parent, position);
    }
}
