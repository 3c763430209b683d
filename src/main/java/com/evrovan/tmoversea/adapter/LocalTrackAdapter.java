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
 * An album's downloaded tracks; each row's play icon is handed to the callback.
 */
public class LocalTrackAdapter extends TrackRowAdapter {
    final LocalSelectionCallback callback;

    public LocalTrackAdapter(Context context, AlbumBean album, List<TrackBean> tracks,
                             MusicPlayer musicPlayer, LocalSelectionCallback callback) {
        super(context, album, tracks, musicPlayer);
        this.callback = callback;
    }

    @Override
    void bindRow(int position, TrackBean track, ImageView actionIcon) {
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.track_play_icon);
        actionIcon.setOnClickListener(new LocalPlayClickListener(callback, position));
    }
}
