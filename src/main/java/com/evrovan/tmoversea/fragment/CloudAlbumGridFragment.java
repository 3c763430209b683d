package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.CloudAlbumGridCallback;
import com.evrovan.tmoversea.gallery.GalleryImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud album's photo grid. While it only shows, a tap opens the photo (onGridPhotoClick);
 * while it selects, a tap checks or unchecks it (onPhotoSelectChanged). Scrolled to its end with
 * more photos on the server, it begins a refresh, and the refresh asks the screen for the next
 * page (loadPhotoPage), which arrives through showPhotos.
 */
public class CloudAlbumGridFragment extends BaseFragment implements CloudAlbumGridCallback,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /** The grid; the refresh handler posts its finish on it. */
    View contentView;

    PtrFrameLayout refreshView;

    CloudAlbumGridListener listener;

    final List<GalleryImage> photos = new ArrayList<GalleryImage>();

    boolean hasMore;

    boolean selectMode;

    private CloudAlbumPhotoAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CloudAlbumGridListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_album_grid, container, false);
        refreshView = (PtrFrameLayout) view.findViewById(R.id.refresh_view);
        refreshView.setPtrHandler(new CloudAlbumPtrHandler(this));
        GridView grid = (GridView) view.findViewById(R.id.image_grid);
        contentView = grid;
        adapter = new CloudAlbumPhotoAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        grid.setOnScrollListener(this);
        return view;
    }

    public void setPhotos(List<GalleryImage> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
    }

    public void reload() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Checks show while the grid selects. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        reload();
    }

    @Override
    public void showPhotos(List<GalleryImage> photos, boolean hasMore) {
        setPhotos(photos);
        this.hasMore = hasMore;
        reload();
    }

    @Override
    public void reset() {
        photos.clear();
        hasMore = false;
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectMode) {
            listener.onPhotoSelectChanged(position, !photos.get(position).selected);
            reload();
        } else {
            listener.onGridPhotoClick(position);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !refreshView.isRefreshing()) {
            contentView.post(new CloudAlbumRefreshTask(this));
        }
    }
}
