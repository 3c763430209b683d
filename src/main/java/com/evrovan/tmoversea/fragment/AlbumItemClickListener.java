package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.activity.TrackLocalActivity;

/**
 * A downloaded album opens its downloaded tracks.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final DownLoadFragment fragment;

    AlbumItemClickListener(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), TrackLocalActivity.class);
        intent.putExtra("AlbumBean", fragment.albums.get(position).albumBean);
        fragment.startActivity(intent);
    }
}
