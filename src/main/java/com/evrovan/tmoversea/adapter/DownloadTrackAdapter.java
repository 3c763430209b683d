package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.MusicPlayer;

import java.util.List;

/**
 * Tracks to pick (for downloading or deleting): each row's check icon shows and flips whether the
 * track is in the shared selected list, and the listener hears of each flip.
 */
public class DownloadTrackAdapter extends TrackRowAdapter {
    final List<TrackBean> selectedTracks;
    final TrackSelectListener listener;

    public DownloadTrackAdapter(Context context, AlbumBean album, List<TrackBean> tracks,
                                List<TrackBean> selectedTracks, MusicPlayer musicPlayer,
                                TrackSelectListener listener) {
        super(context, album, tracks, musicPlayer);
        this.selectedTracks = selectedTracks;
        this.listener = listener;
    }

    @Override
    void bindRow(int position, TrackBean track, ImageView actionIcon) {
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(selectedTracks.contains(track)
                ? R.drawable.item_track_state_selected : R.drawable.item_track_state_unselected);
        actionIcon.setOnClickListener(new TrackCheckClickListener(this, track));
    }

    final void toggle(TrackBean track) {
        if (!selectedTracks.remove(track)) {
            selectedTracks.add(track);
        }
        notifyDataSetChanged();
        listener.onSelectionChanged();
    }
}
