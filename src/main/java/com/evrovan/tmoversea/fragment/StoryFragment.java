/*
 * Shows AlbumBean items in one of three layouts picked by the "Type" argument: a grid with a
 * header, a grid with a header and footer whose albums are filtered to one tag, or a plain page.
 * onCreate reads the type and the serialized album list. onCreateView builds the view once for
 * that type and reuses it afterwards. onResume passes the stored albums to setAlbums, which
 * dispatches on the type. Grid item clicks go to listener objects built with this fragment.
 */
package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.AlbumGridAdapter;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class StoryFragment extends Fragment {

    private int type;

    private LayoutInflater inflater;
    private View rootView;
    private GridViewWithHeaderAndFooter gridView;
    private AlbumGridAdapter adapter;

    List<AlbumBean> albums;

    Activity activity;

    /**
     * onCreate reads "Type" and "AlbumList" from these arguments, so they must not be null.
     */
    public static StoryFragment newInstance(Bundle args) {
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent "Type" reads as 0, which matches none of the three layout constants.
        type = getArguments().getInt("Type");
        albums = (List<AlbumBean>) getArguments().getSerializable("AlbumList");

        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved before the create methods run, because they inflate through this field.
        this.inflater = inflater;
        // The view is built only on the first call, so the grid and its adapter survive later view
        // recreation.
        if(rootView == null) {
            switch (type) {
                case story_header_grid:
                    rootView = createHeaderGridView();
                    break;
                case story_header_footer_grid:
                    rootView = createHeaderFooterView();
                    break;
                case story_plain_grid:
                    rootView = createPlainView();
                    break;
            }
        }

        // A view can have only one parent. The cached view may still sit in the previous
        // container, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.error("StoryFragment " + type, "onResume()");

        // Runs on every resume. After a header-footer filter, albums holds the filtered list, so
        // later resumes filter that list again.
        setAlbums(albums);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.error("StoryFragment " + type, "onPause()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.error("StoryFragment " + type, "onDestroy()");
    }

    // Values of the "Type" argument
    public static final int story_header_grid = 0x101;
    public static final int story_header_footer_grid = 0x102;
    public static final int story_plain_grid = 0x103;

    private View createHeaderGridView() {
        // Assigns rootView and also returns it; onCreateView stores the returned value again.
        rootView = inflater.inflate(2130903422, null);
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.story_gridview);
        final View headerView = inflater.inflate(2130903236, null);
        gridView.b(headerView);
        gridView.setOnItemClickListener(new HeaderGridItemClickListener(this));
        return rootView;
    }

    private View createHeaderFooterView() {
        rootView = inflater.inflate(2130903422, null);
        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.story_gridview);
        final View headerView = inflater.inflate(2130903236, null);
        final View footerView = inflater.inflate(2130903295, null);
        gridView.b(headerView);
        gridView.a(footerView);
        gridView.setOnItemClickListener(new HeaderFooterGridItemClickListener(this));

        return rootView;
    }

    private View createPlainView() {
        rootView = inflater.inflate(2130903422, null);
        return rootView;
    }


    public void setAlbums(List<AlbumBean> albums) {
        switch (type) {
            case story_header_grid:
                showAlbums(albums);
                break;
            case story_header_footer_grid:
                filterAlbumsByTag(albums);
                break;
            case story_plain_grid:
                showPlaceholder(albums);
                break;
        }
    }

    public void showAlbums(List<AlbumBean> albums) {
        // Null or empty input is ignored. sameList compares references, so a changed but identical
        // list object only triggers a notify.
        if (albums != null && albums.size() > 0) {
            boolean sameList = albums == this.albums;
        	this.albums = albums;
            // The adapter is rebuilt when a different list is given; the same list only notifies
            // it.
            if (adapter == null || !sameList) {
                adapter = new AlbumGridAdapter(activity, this.albums);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps each album with at least one tag equal to the string resource. The break stops at the
     * first match, so an album is added at most once. Example: A with tags {x, y}, B with no tags
     * and C with {y}, against resource text y, gives [A, C].
     */
    private void filterAlbumsByTag(List<AlbumBean> albums) {
        List<AlbumBean> filterResult = null;
        if (albums != null) {
            filterResult = new ArrayList<>();
            for (AlbumBean album : albums) {
                if (album.tags != null && album.tags.length > 0) {
                    for (String tag : album.tags) {
                        // The string is resolved once per tag, which needs the fragment to be
                        // attached.
                        if (tag.equals(getString(2131166674))) {
                            filterResult.add(album);
                            break;
                        }
                    }
                }
            }
        }
        if (filterResult != null && filterResult.size() > 0) {
            // Unlike showAlbums, this uses List.equals, comparing element by element. On resume,
            // refiltering [A, C] yields a new but equal [A, C], so the adapter is only notified.
            boolean sameAlbums = filterResult.equals(this.albums);
        	this.albums = filterResult;
            if (adapter == null || !sameAlbums) {
                adapter = new AlbumGridAdapter(activity, this.albums);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showPlaceholder(List<AlbumBean> albums) {
    }

}
