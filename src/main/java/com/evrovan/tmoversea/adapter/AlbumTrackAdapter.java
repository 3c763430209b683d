package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.MusicPlayer;

import java.util.List;

/**
 * An album's tracks from the server; a downloaded track is marked, and the player bar (the footer
 * view) shows while the story player holds a track.
 */
public class AlbumTrackAdapter extends TrackRowAdapter {
    private LinearLayout footerView;

    public AlbumTrackAdapter(Context context, AlbumBean album, List<TrackBean> tracks, MusicPlayer musicPlayer) {
        super(context, album, tracks, musicPlayer);
    }

    public void setFooterView(LinearLayout footerView) {
        this.footerView = footerView;
        footerView.setVisibility(musicPlayer != null && musicPlayer.hasMusic() ? View.VISIBLE : View.GONE);
    }

    @Override
    void bindRow(int position, TrackBean track, ImageView actionIcon) {
        if (DownloadManager.getInstance().getTaskById(track.id) != null) {
            actionIcon.setVisibility(View.VISIBLE);
            actionIcon.setImageResource(R.drawable.track_downloaded_icon);
        }
    }
}
