/*
 * Lets the user pick tracks of one album and add them to DownloadManager's download queue. It
 * starts from the album, loaded tracks, paging state and sort order that TrackActivity puts in its
 * intent, and asks TrackApi for further pages with the same parameters when the list loads more.
 * selectedTracks is shared with DownloadTrackAdapter and the selection callback, and item clicks
 * and the select-all control change it. updateSelectionState keeps the download button and the
 * select-all icon in step with the selection size, and pressing download queues the selection,
 * shows a toast and closes the screen.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.DownloadTrackAdapter;
import com.evrovan.tmoversea.adapter.TrackSelectListener;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.TrackApi;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/*
页面用于离线下载
*/
public class TrackDownloadActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadMoreListener {

    AlbumBean album;
    /**
     * Tracks loaded so far, taken from the intent; may be null when the extra is missing.
     */
    List<TrackBean> tracks;
    /**
     * The chosen tracks, shared by reference with the adapter, which receives the same list.
     */
    private List<TrackBean> selectedTracks;
    /**
     * Passed to the adapter when it is built; onDestroy unbinds only when it is non-null.
     */
    MusicPlayer musicPlayer;

    int page;                    // 目前的page
    private int pageSize = 100;
    int total;                    // 总数
    int pageCount;
    long cursor = 0;

    int unusedCount;
    int unusedIndex;

    DownloadTrackAdapter trackAdapter;
    private TrackSelectListener selectionCallback;

    /**
     * Built with this activity; bound in onCreate and unbound in onDestroy.
     */
    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
    private DownloadReceiver receiver;

    PullLoadListView trackListView;
    private ImageView selectAllIcon;
    private LinearLayout selectAllLayout;
    private TextView downloadButton;

    private String sortOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_track_download);
        // readExtras must run before setupListeners, since updateList there needs tracks, total,
        // selectedTracks and selectionCallback; bindViews must also come first because the
        // listeners are set on its views.
        bindMusicService();
        readExtras();
        bindViews();
        setupListeners();
        registerPlaybackReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) {
            unbindService(serviceConnection);
            musicPlayer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void readExtras() {
        // Missing extras fall back to page 1, total 0 and cursor 0; sortOrder is null when "sort"
        // is absent.
        page = getIntent().getIntExtra("page", 1);
        total = getIntent().getIntExtra("total", 0);
        cursor = getIntent().getLongExtra("cursor", 0);
        album = (AlbumBean) getIntent().getSerializableExtra("AlbumBean");

        // Unchecked cast of the serialized list; it stays null when no "track" extra was sent.
        tracks = (List<TrackBean>) getIntent().getSerializableExtra("track");
        sortOrder = getIntent().getStringExtra("sort");
        // The selection starts empty on every launch.
        selectedTracks = new ArrayList<TrackBean>();
        selectionCallback = new DownloadSelectionCallback(this);
    }

    private void bindViews() {
        setTitleResource(R.string.download_select);
        trackListView = (PullLoadListView) findViewById(R.id.story_track_lv);
        downloadButton = (TextView) findViewById(R.id.download);
        selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_line_layout);
    }

    private void setupListeners() {
        trackListView.setPullRefreshEnabled(false);
        trackListView.setPullLoadEnabled(true);
        trackListView.setOnLoadMoreListener(this);
        updateList();
        trackListView.setOnItemClickListener(this);
        downloadButton.setOnClickListener(this);
        selectAllIcon.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
    }

    final void updateList() {
        // Example: total 120 with 100 tracks keeps load-more on; at 120 it is turned off. A null
        // list keeps it on.
        if (tracks != null && total == tracks.size()) {
            trackListView.setPullLoadEnabled(false);
        } else {
            trackListView.setPullLoadEnabled(true);
        }

        // Built once, when tracks is first non-null; later calls only refresh it.
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        } else if (tracks != null) {
            trackAdapter = new DownloadTrackAdapter(this, album, tracks, selectedTracks, musicPlayer, selectionCallback);
            trackListView.setAdapter(trackAdapter);
        }
    }

    private void loadTracks() {
        DownloadPageCallback callback = new DownloadPageCallback(this);
        // page and cursor are sent as they stand; the page result is handled by
        // DownloadPageCallback, which is given this activity.
        TrackApi.fetchTrackList(this, album.id, page, pageSize, cursor, sortOrder, callback);
    }

    private void bindMusicService() {
        bindService(new Intent(this, MusicService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void registerPlaybackReceiver() {
        receiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_DURATION");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.pause.broadcast");
        filter.addAction("com.evrovan.tmoversea.music.play.broadcast");

        filter.addAction("com.evrovan.tmoversea.music.STOP_LAST_MUSIC");
        filter.addAction("com.evrovan.tmoversea.story.download");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_act_back:
                finish();
                break;
            case R.id.select_all_line_layout:
            case R.id.select_all_icon:
                // With no tracks loaded the select-all control does nothing.
                if (tracks == null) {
                    return;
                }
                // When every loaded track is selected it clears the selection; otherwise it
                // replaces the selection with all loaded tracks, so 3 of 10 selected becomes 10.
                if (selectedTracks.size() == tracks.size()) {
                    selectedTracks.clear();
                    selectAllIcon.setImageResource(R.drawable.item_track_state_unselected);
                } else {
                    selectedTracks.clear();
                    if (tracks != null) {
                        selectedTracks.addAll(tracks);
                    }
                    selectAllIcon.setImageResource(R.drawable.item_track_state_selected);
                }
                trackAdapter.notifyDataSetChanged();
                updateSelectionState();
                break;
            case R.id.download:
                // An empty selection returns early, so nothing is queued.
                if (selectedTracks.size() == 0) {
                    return;
                }
                // Queues the album's selected tracks, confirms with a toast and closes.
                DownloadManager.getInstance().addTracks(album, selectedTracks);
                trackAdapter.notifyDataSetChanged();
                Toast.makeText(this, R.string.album_tracks_add_download_queue_hint, Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in setupListeners.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadTracks();
    }


    final void refreshAdapter() {
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Toggles the tapped track: List.contains and remove use equals, so a track equal to one
        // already chosen counts as selected.
        TrackBean selectedTrack = tracks.get(pos - 1);   // 去掉header的1项
        if (selectedTracks.contains(selectedTrack)) {
            selectedTracks.remove(selectedTrack);
        } else {
            selectedTracks.add(selectedTrack);
        }
        updateSelectionState();
        trackAdapter.notifyDataSetChanged();
    }


    /**
     * The download button is clickable and orange only with at least one selection; the select-all
     * icon compares sizes only, e.g. 10 selected of 10 loaded shows it selected.
     */
    public void updateSelectionState() {
        if (selectedTracks.size() == 0) {
            downloadButton.setClickable(false);
            downloadButton.setTextColor(getResources().getColor(R.color.gray));
        } else {
            downloadButton.setClickable(true);
            downloadButton.setTextColor(getResources().getColor(R.color.common_orange_text_color));
        }

        if (selectedTracks.size() == tracks.size()) {
            selectAllIcon.setImageResource(R.drawable.item_track_state_selected);
        } else {
            selectAllIcon.setImageResource(R.drawable.item_track_state_unselected);
        }
    }

}
