package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

/**
 * The everyday stories list: cover, title and length of each story; the story the player plays is
 * marked, and a row's send icon offers the story to the watches (in the footer layout).
 */
public class StoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<TrackBean> tracks;
    private final LayoutInflater inflater;
    private MusicPlayer musicPlayer;
    private LinearLayout footerLayout;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public StoryAdapter(Context context, List<TrackBean> tracks, LayoutInflater inflater,
                        MusicPlayer musicPlayer) {
        this.context = context;
        this.tracks = tracks;
        this.inflater = inflater;
        this.musicPlayer = musicPlayer;
    }

    /** The player arrives once the screen's service connection is made. */
    public void setMusicPlayer(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
        notifyDataSetChanged();
    }

    public void setFooterLayout(LinearLayout footerLayout) {
        this.footerLayout = footerLayout;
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
            convertView = inflater.inflate(R.layout.item_everyday_story, parent, false);
        }
        TrackBean track = tracks.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.story_title);
        titleView.setText(track.title);
        boolean playing = musicPlayer != null && musicPlayer.isPlaying()
                && musicPlayer.getCurrentTrackId() == track.id;
        titleView.setSelected(playing);
        titleView.setTextColor(playing ? 0xff92cd12 : 0xff333333);
        ((TextView) convertView.findViewById(R.id.story_duration))
                .setText(AppUtils.formatDuration(track.duration));
        imageLoader.displayImage(track.sub_cover_img,
                (ImageView) convertView.findViewById(R.id.story_cover));
        convertView.findViewById(R.id.story_send)
                .setOnClickListener(new StorySendClickListener(context, track, footerLayout));
        return convertView;
    }
}
