package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.TrackActivity;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.views.GridViewWithHeaderAndFooter;

import java.util.List;

/**
 * The story albums as a grid of covers with their titles; a tapped album opens its tracks.
 */
public class AlbumGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<AlbumBean> albums;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public AlbumGridAdapter(Context context, List<AlbumBean> albums) {
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    /**
     * Opens the album at a position the grid hands its listener (the grid has already taken its
     * header cells off it); the footer cells hold no album and open nothing.
     */
    public static void openAlbumAt(AdapterView<?> grid, int position) {
        ListAdapter albums = ((GridViewWithHeaderAndFooter) grid).getOriginalAdapter();
        Object item = position < albums.getCount() ? albums.getItem(position) : null;
        if (item instanceof AlbumBean) {
            Intent intent = new Intent(grid.getContext(), TrackActivity.class);
            intent.putExtra("AlbumBean", (AlbumBean) item);
            grid.getContext().startActivity(intent);
        }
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
        return albums.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_album_grid, parent, false);
        }
        AlbumBean album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.album_title)).setText(album.title);
        imageLoader.displayImage(album.cover_url_middle,
                (ImageView) convertView.findViewById(R.id.album_cover));
        return convertView;
    }
}
