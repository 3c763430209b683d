package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.activity.TrackLocalDeleteActivity;

/**
 * A long press on a downloaded album opens the screen that deletes its tracks.
 */
class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownLoadFragment fragment;

    AlbumItemLongClickListener(DownLoadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), TrackLocalDeleteActivity.class);
        intent.putExtra("AlbumBean", fragment.albums.get(position).albumBean);
        fragment.startActivity(intent);
        return true;
    }
}
