/*
 * Lists the tracks of one album that DownloadManager holds, reusing the album track layout with
 * the search header and sort button hidden and the batch download link turned into an info entry
 * that opens TrackLocalDeleteActivity. loadTracks refills the list from
 * DownloadManager.getTracksOfAlbum, totals each track's play_size_32 for the summary line and
 * keeps the adapter and click listeners in place. As in TrackActivity, a bound MusicService and a
 * local broadcast receiver are set up in onCreate and released in onDestroy, and play state is
 * redrawn on resume. When the delete screen returns with request code 11 and RESULT_OK, the screen
 * reloads, or closes if the result marks the whole album as deleted.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.LocalSelectionCallback;
import com.evrovan.tmoversea.adapter.LocalTrackAdapter;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.views.GifView;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackLocalActivity extends BaseActivity implements View.OnClickListener {
    AlbumBean album;
    /**
     * Cleared and refilled in place by loadTracks, so the adapter built from it keeps the same
     * list object.
     */
    List<TrackBean> tracks;
    LocalTrackAdapter trackAdapter;
    /**
     * Set by loadTracks to the size of tracks; zero shows the empty hint and hides the info entry.
     */
    int trackCount;
    ImageLoader imageLoader;
    Bitmap coverBitmap;
    MusicPlayer musicPlayer;

    /**
     * Forwarded to StoryDetailActivity by openStoryDetail; currentMusic becomes the tapped
     * position.
     */
    int currentMusic;
    int musicLength;
    int currentPosition;

    Handler handler = new LocalHandler(this);
    Runnable refreshTask = new LocalRefreshTask(this);
    private LocalReceiver receiver;

    private ServiceConnection serviceConnection = new LocalServiceConnection(this);

    private ImageView playIcon;
    private PullLoadListView trackListView;
    private TextView sortButton;
    TextView trackInfoView;
    /**
     * The view with id download_track, here used as the entry that opens the delete screen.
     */
    TextView deleteButton;
    private GifView gifView;
    private LocalSelectionCallback selectionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as TrackActivity; parts not needed for local tracks are hidden in initViews.
        setContentView(R.layout.act_story_track);
        bindMusicService();
        initData();
        initViews();
        setupContent();
        registerPlaybackReceiver();
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        album = (AlbumBean) getIntent().getSerializableExtra("AlbumBean");
        // Starting list of stored tracks; loadTracks later clears it and refills it from
        // DownloadManager.
        tracks = DownloadManager.getInstance().getTracksOfAlbum(album);
        selectionCallback = new LocalTrackListener(this);
    }

    private void initViews() {
        playIcon = (ImageView) findViewById(R.id.bottom_player);
        trackListView = (PullLoadListView) findViewById(R.id.story_track_lv);

        // Search header and sort button are hidden because the local list is shown as a whole.
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.tab_search);
        headerLayout.setVisibility(View.GONE);
        trackInfoView = (TextView) findViewById(R.id.track_count);
        deleteButton = (TextView) findViewById(R.id.download_track);
        gifView = (GifView) findViewById(R.id.play);
        sortButton = (TextView) findViewById(R.id.sort);
        sortButton.setVisibility(View.GONE);
    }

    private void setupContent() {
        setTitleText(album.title);

        trackListView.setPullStyle(0);
        trackListView.setPullRefreshEnabled(false);
        // Load-more is off since every stored track is listed at once.
        trackListView.setPullLoadEnabled(false);

        deleteButton.setText(getString(R.string.story_local_intro));
        ((RelativeLayout.LayoutParams) deleteButton.getLayoutParams()).setMargins(0, 0, 0, 0);
        Drawable drawable = getResources().getDrawable(R.drawable.iconfont_information);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        deleteButton.setCompoundDrawables(drawable, null, null, null);

        loadTracks();
    }

    private void bindMusicService() {
        bindService(new Intent(this, MusicService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void registerPlaybackReceiver() {
        receiver = new LocalReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_DURATION");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.pause.broadcast");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.DELETE_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.story.download");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
        if (musicPlayer != null) {
            // Asks the player to refresh its state before the indicator is redrawn from it.
            musicPlayer.refreshPlayState();
            updatePlayState();
        }
        Logger2.error("TrackActivity", "onresume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 matches the request sent from the download_track click; other results are ignored,
        // and data is read only on RESULT_OK.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // A true "album" extra means the whole album was deleted, so the screen closes;
            // otherwise the remaining tracks are reloaded.
            boolean isAlbumDeleted = data.getBooleanExtra("album", false);
            if (!isAlbumDeleted) {
                loadTracks();
            } else {
                finish();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void updatePlayState() {
        // Requires a non-null musicPlayer; onResume checks this before calling. The three states
        // match TrackActivity: no music hides both, playing animates the gif with a pause icon,
        // paused hides the gif and shows the play icon.
        if (!musicPlayer.hasMusic()) {
            gifView.stop();
            gifView.setVisibility(View.GONE);
            playIcon.setVisibility(View.INVISIBLE);
        } else {
            if (musicPlayer.isPlaying()) {
                gifView.setVisibility(View.VISIBLE);
                gifView.setGifResource(R.drawable.play);
                playIcon.setImageResource(R.drawable.bottom_layout_pause_icon_selector);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                gifView.stop();
                gifView.setVisibility(View.GONE);
                playIcon.setImageResource(R.drawable.bottom_layout_player_icon_selector);
            }
        }
    }

    private void loadTracks() {
        // The list object is kept and refilled so the existing adapter sees the new contents.
        List<TrackBean> albumTracks = DownloadManager.getInstance().getTracksOfAlbum(album);
        if (tracks != null) {
            tracks.clear();
        } else {
            tracks = new ArrayList<TrackBean>();
        }
        if (albumTracks != null && albumTracks.size() > 0) {
            tracks.addAll(albumTracks);
        }
        if (tracks == null) {
            trackCount = 0;
        } else {
            trackCount = tracks.size();
        }

        // Sums play_size_32 over the stored tracks, e.g. 1,000,000 and 2,500,000 give 3,500,000,
        // which AppUtils.formatDataSize turns into the size text.
        long totalSize = 0;
        for (int i = 0; i < albumTracks.size(); i++) {
            TrackBean track = albumTracks.get(i);
            totalSize += track.play_size_32;
        }

        if (trackCount == 0) {
            trackInfoView.setText(getString(R.string.track_activity_count_hint));
            deleteButton.setVisibility(View.GONE);
        } else {
            trackInfoView.setText(getString(R.string.story_local_detail, trackCount, AppUtils.formatDataSize(totalSize)));
            deleteButton.setVisibility(View.VISIBLE);
        }
        // The adapter is built on the first load only; later loads just notify it.
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        } else if (tracks != null) {
            trackAdapter = new LocalTrackAdapter(this, album, tracks, musicPlayer, selectionCallback);
            trackListView.setAdapter(trackAdapter);
        }
        // The click and long-click listeners are set again on every load.
        trackListView.setOnItemClickListener(new LocalItemClickListener(this));
        trackListView.setOnItemLongClickListener(new LocalItemLongClickListener(this));
    }

    /**
     * Sends this screen's list with "Play" set to 1, where openPlayer sends 0.
     */
    void openStoryDetail(int position) {
        currentMusic = position;
        Intent intent = new Intent(this, StoryDetailActivity.class);
        intent.putExtra("Play", 1);
        intent.putExtra("TrackList", (Serializable) tracks);
        intent.putExtra("AlbumBean", album);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.MUSIC_LENGTH", musicLength);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", currentMusic);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_POSITION", currentPosition);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gifView.stop();
        // Unbinds only when a player is held, then clears the field; the receiver is unregistered
        // in every case.
        if (musicPlayer != null) {
            unbindService(serviceConnection);
            musicPlayer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_player:
                openPlayer();

                break;
            case R.id.act_back:
                finish();
                break;
            case 2131624662: // play the whole list from the first track
                // Needs at least one track; starts at index 0 and position 0, and calls play()
                // when getPlayState() returns 0.
                if (tracks != null && tracks.size() > 0) {
                    MusicLauncher.launch(this, 0, 0, musicPlayer, tracks, album, true);
                    if (musicPlayer.getPlayState() == 0) {
                        musicPlayer.play();
                    }
                    trackAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.download_track:
                Intent intent = new Intent(this, TrackLocalDeleteActivity.class);
                // Reads album again from the intent extra before passing it on with request code
                // 11, which onActivityResult matches.
                album = (AlbumBean) getIntent().getSerializableExtra("AlbumBean");
                intent.putExtra("AlbumBean", album);
                startActivityForResult(intent, 11);
                break;
            case R.id.img_act_back:
                finish();
                break;
            case R.id.play:
                openPlayer();
                break;
            default:
                break;
        }

    }

    /**
     * Uses the list, album, index and position held by musicPlayer, so it opens whatever the
     * player currently has loaded.
     */
    private void openPlayer() {
        Intent intent = new Intent(this, StoryDetailActivity.class);
        intent.putExtra("Play", 0);
        intent.putExtra("TrackList", (Serializable) musicPlayer.getTrackList());
        intent.putExtra("AlbumBean", musicPlayer.getAlbum());
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", musicPlayer.getCurrentMusicIndex());
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_POSITION", musicPlayer.getCurrentPosition());
        startActivity(intent);
    }

}
