package com.evrovan.tmoversea.adapter;

import android.view.View;

import com.evrovan.tmoversea.bean.TrackBean;

/**
 * A track row's check icon: flips the track in the adapter's selection.
 */
class TrackCheckClickListener implements View.OnClickListener {
    final DownloadTrackAdapter adapter;
    final TrackBean track;

    TrackCheckClickListener(DownloadTrackAdapter adapter, TrackBean track) {
        this.adapter = adapter;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        adapter.toggle(track);
    }
}
