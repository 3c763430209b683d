package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DownloadAlbumBean;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

/**
 * The downloaded albums: cover, title, "done/total" with the size, the album the story player
 * plays marked, and a button that pauses or resumes the album (its status: 257 downloading, 258
 * waiting, 259 paused, 260 stopped, 261 done).
 */
public class DownloadAdapter extends BaseAdapter {
    private final Context context;
    private final List<DownloadAlbumBean> albums;
    private final View.OnClickListener stateClickListener;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private MusicPlayer musicPlayer;

    public DownloadAdapter(Context context, List<DownloadAlbumBean> albums,
                           View.OnClickListener stateClickListener) {
        this.context = context;
        this.albums = albums;
        this.stateClickListener = stateClickListener;
    }

    public void setMusicPlayer(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_album, parent, false);
        }
        DownloadAlbumBean album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_title)).setText(album.albumBean.title);
        imageLoader.displayImage(album.albumBean.cover_url_middle,
                (ImageView) convertView.findViewById(R.id.album_cover));
        ((TextView) convertView.findViewById(R.id.download_count_text)).setText(
                context.getString(R.string.download_album_count, album.downloadedCount,
                        album.downloadTotal, AppUtils.formatDataSize(album.downloadSize)));
        boolean playing = musicPlayer != null && musicPlayer.isPlaying() && musicPlayer.getAlbum() != null
                && musicPlayer.getAlbum().id == album.albumBean.id;
        convertView.findViewById(R.id.download_playing_mark).setVisibility(playing ? View.VISIBLE : View.GONE);
        ImageView stateButton = (ImageView) convertView.findViewById(R.id.download_state_btn);
        stateButton.setTag(album);
        stateButton.setOnClickListener(stateClickListener);
        if (album.status == 257 || album.status == 258) {
            stateButton.setVisibility(View.VISIBLE);
            stateButton.setImageResource(R.drawable.download_pause_icon);
        } else if (album.status == 259 || album.status == 260) {
            stateButton.setVisibility(View.VISIBLE);
            stateButton.setImageResource(R.drawable.download_resume_icon);
        } else {
            stateButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
