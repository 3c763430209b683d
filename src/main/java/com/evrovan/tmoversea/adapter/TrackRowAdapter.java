package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

/**
 * The rows of an album's track lists: title, length, and a mark on the track the story player
 * plays. The lists that pick tracks or act on one add to the row in bindRow.
 */
abstract class TrackRowAdapter extends BaseAdapter {
    final Context context;
    final AlbumBean album;
    final List<TrackBean> tracks;
    MusicPlayer musicPlayer;

    TrackRowAdapter(Context context, AlbumBean album, List<TrackBean> tracks, MusicPlayer musicPlayer) {
        this.context = context;
        this.album = album;
        this.tracks = tracks;
        this.musicPlayer = musicPlayer;
    }

    /** The player arrives once the screen's service connection is made. */
    public void setMusicPlayer(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tracks.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_track, parent, false);
        }
        TrackBean track = tracks.get(position);
        ((TextView) convertView.findViewById(R.id.track_title)).setText(track.title);
        ((TextView) convertView.findViewById(R.id.track_duration)).setText(AppUtils.formatDuration(track.duration));
        boolean playing = musicPlayer != null && musicPlayer.isPlaying()
                && musicPlayer.getCurrentTrackId() == track.id;
        convertView.findViewById(R.id.track_playing).setVisibility(playing ? View.VISIBLE : View.GONE);
        ImageView actionIcon = (ImageView) convertView.findViewById(R.id.track_action);
        actionIcon.setVisibility(View.GONE);
        bindRow(position, track, actionIcon);
        return convertView;
    }

    /** Sets up the row's action icon (hidden unless shown here). */
    abstract void bindRow(int position, TrackBean track, ImageView actionIcon);
}
