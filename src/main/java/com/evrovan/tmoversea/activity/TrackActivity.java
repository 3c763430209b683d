/*
 * Shows one album, passed in the intent under "AlbumBean", with its title, intro, cover and a
 * paged list of its tracks fetched through TrackApi, plus play and pause state taken from the
 * MusicPlayer of a bound MusicService. onCreate binds the service, reads the extras, finds the
 * views, fills the content and registers a local broadcast receiver for playback and download
 * actions, and onDestroy undoes the binding and the registration. The paging state (page,
 * pageSize, cursor, sortOrder) is sent to TrackApi.fetchTrackList and is also handed to
 * TrackDownloadActivity so that screen starts from the same point. updateTrackList keeps the count
 * label, the load-more switch and the adapter in step with trackList and trackCount.
 * openStoryDetail and openPlayer both start StoryDetailActivity, the first with this screen's list
 * and the second with whatever the player holds.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.AlbumTrackAdapter;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.TrackApi;
import com.evrovan.tmoversea.fragment.StoryTabFragment;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.StatusBarUtils;
import com.evrovan.tmoversea.views.GifView;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.io.Serializable;
import java.util.List;

/*
    根据Album中的查询所有的story，候选展示Title，Intro，Cover等信息
*/
public class TrackActivity extends BaseActivity implements View.OnClickListener {
    AlbumBean album;

    /**
     * Loaded tracks of the album; while it is null, updateTrackList builds no adapter and keeps
     * load-more enabled.
     */
    List<TrackBean> trackList;
    AlbumTrackAdapter adapter;
    /**
     * Paging parameters sent unchanged to TrackApi.fetchTrackList; a sort click resets page to 1
     * and cursor to 0 so the re-sorted fetch starts from the beginning.
     */
    int page = 1;
    private int pageSize = 100;
    long cursor = 0;
    /**
     * Total track count of the album: zero shows the empty hint and hides the batch download link,
     * and once it equals trackList.size() load-more is switched off.
     */
    int trackCount;
    ImageLoader imageLoader;
    Bitmap coverBitmap;

    MusicPlayer musicPlayer;
    /**
     * Playback values forwarded to StoryDetailActivity by openStoryDetail; currentMusic is
     * overwritten with the tapped position there.
     */
    int currentMusic;
    int musicLength;
    int currentPosition;

    private PlaybackReceiver receiver;

    private ImageView coverView;
    PullLoadListView trackListView;
    private TextView titleView;
    private TextView introView;
    private ImageView playView;

    private TextView countView;
    private TextView countHintView;
    private TextView sortButton;
    private TextView hintView;
    private ImageView backgroundView;
    private GifView gifView;

    ImageView topImageView;
    private RelativeLayout headerLayout;

    private LinearLayout bottomLayout;

    /**
     * Holds "desc" or "asc" and is toggled in onClick; any other value would be left as it is, and
     * updateSortIcon would then set no icon.
     */
    private String sortOrder = "desc";
    /**
     * Both are built with this activity; refreshTask is run once on a background thread from
     * setupContent.
     */
    Handler handler = new ActivityHandler(this);
    Runnable refreshTask = new TrackRefreshTask(this);

    private ServiceConnection serviceConnection = new TrackServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_story_track);
        // Order matters: initData must run before setupContent because setupContent reads album,
        // and initViews must run before it because it fills those views.
        bindMusicService();
        initData();
        initViews();
        setupContent();
        registerPlaybackReceiver();
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // setupContent dereferences album right away, so this activity cannot start without the
        // "AlbumBean" extra.
        album = (AlbumBean) getIntent().getSerializableExtra("AlbumBean");
    }

    private void initViews() {
        backgroundView = (ImageView) findViewById(R.id.czfm_bac_iv);
        // ImageView.setAlpha(int) takes 0 to 255, so 125 draws the background at roughly half
        // opacity.
        backgroundView.setAlpha(125);
        playView = (ImageView) findViewById(R.id.bottom_player);
        trackListView = (PullLoadListView) findViewById(R.id.story_track_lv);
        titleView = (TextView) findViewById(R.id.album_title);
        introView = (TextView) findViewById(R.id.album_intro);
        coverView = (ImageView) findViewById(R.id.album_cover);
        topImageView = (ImageView) findViewById(R.id.section_img);
        countView = (TextView) findViewById(R.id.track_count);
        countHintView = (TextView) findViewById(R.id.download_track);
        gifView = (GifView) findViewById(R.id.play);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        // Hidden at first; the same layout is given to the adapter as its footer view.
        bottomLayout.setVisibility(View.GONE);
        hintView = (TextView) findViewById(R.id.no_net);
        sortButton = (TextView) findViewById(R.id.sort);
        headerLayout = (RelativeLayout) findViewById(R.id.tab_container);
    }

    private void setupContent() {
        setTitleBarVisibility(View.GONE);
        titleView.setText(album.title);
        introView.setText(album.intro);
        imageLoader.displayImage(album.cover_url_middle, coverView, StoryTabFragment.displayOptions);

        // refreshTask runs off the main thread, in parallel with the list setup below.
        new Thread(refreshTask).start();

        // The list only loads more at its bottom; pull-to-refresh is off and further pages are
        // requested through TrackLoadMoreListener.
        trackListView.setPullStyle(0);
        trackListView.setPullRefreshEnabled(false);
        trackListView.setPullLoadEnabled(true);
        trackListView.setOnLoadMoreListener(new TrackLoadMoreListener(this));

        // Runs before any data arrives: trackList is null and trackCount is 0, so it shows the
        // empty hint, enables load-more and creates no adapter yet.
        updateTrackList();
        loadTracks();
        adjustTopPadding();
    }

    private void bindMusicService() {
        bindService(new Intent(this, MusicService.class), serviceConnection,
                BIND_AUTO_CREATE);
    }

    private void adjustTopPadding() {
        // On KITKAT and above the top image and background each grow by the status bar height and
        // the header gets it as a top margin, e.g. a 200 px image with a 24 px bar becomes 224 px
        // and the header starts 24 px down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusbarHeight = StatusBarUtils.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImageView.getLayoutParams();
            params.height += statusbarHeight;
            topImageView.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            params.height += statusbarHeight;
            backgroundView.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            params.setMargins(0, statusbarHeight, 0, 0);
            headerLayout.setLayoutParams(params);

        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through this app's local
     * manager reach the receiver; onDestroy unregisters it.
     */
    private void registerPlaybackReceiver() {
        receiver = new PlaybackReceiver(this);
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
    protected void onResume() {
        super.onResume();
        // The adapter exists only after the first list data; on return it is refreshed and the
        // footer is set on it again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setFooterView(bottomLayout);
        }
        // musicPlayer can still be null here, so the play state is only redrawn once a player is
        // held.
        if (musicPlayer != null) {
            updatePlayState();
        }
        Logger2.error("TrackActivity", "onresume");
    }

    /**
     * Three states: with no player or no music, the gif is stopped and GONE and the play icon
     * INVISIBLE, which keeps its space; while playing, the gif animates and the icon shows pause;
     * when paused, the gif hides and the icon shows play, and the icon's visibility is left
     * unchanged.
     */
    final void updatePlayState() {
        if (musicPlayer == null || !musicPlayer.hasMusic()) {
            gifView.stop();
            gifView.setVisibility(View.GONE);
            playView.setVisibility(View.INVISIBLE);
        } else {
            if (musicPlayer.isPlaying()) {
                gifView.setVisibility(View.VISIBLE);
                gifView.setGifResource(R.drawable.play);
                playView.setImageResource(R.drawable.bottom_layout_pause_icon_selector);
                playView.setVisibility(View.VISIBLE);
            } else {
                gifView.stop();
                gifView.setVisibility(View.GONE);
                playView.setImageResource(R.drawable.bottom_layout_player_icon_selector);
            }
        }
    }

    /**
     * setCompoundDrawables uses the bounds as set, so each drawable gets its intrinsic size before
     * it is placed left of the sort text.
     */
    private void updateSortIcon() {
        if (sortOrder.equals("desc")) {
            Drawable drawable = getResources().getDrawable(R.drawable.order_desc_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sortButton.setCompoundDrawables(drawable, null, null, null);
        } else if (sortOrder.equals("asc")) {
            Drawable drawable = getResources().getDrawable(R.drawable.order_asc_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sortButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    final void updateTrackList() {
        if (trackCount == 0) {
            countView.setText(getString(R.string.track_activity_count_hint));
            countHintView.setVisibility(View.GONE);
        } else {
            // The count is passed as a string into the formatted resource.
            countView.setText(getString(R.string.track_activity_count, "" + trackCount));
            countHintView.setVisibility(View.VISIBLE);
        }
        // Example: trackCount 120 with 100 loaded keeps load-more on; once 120 are loaded it is
        // switched off.
        if (trackList != null && trackCount == trackList.size()) {
            trackListView.setPullLoadEnabled(false);
        } else {
            trackListView.setPullLoadEnabled(true);
        }
        // The adapter is built only once, when trackList is first non-null; later calls only
        // notify it and do not rebuild it if trackList is replaced.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (trackList != null) {
            adapter = new AlbumTrackAdapter(this, album, trackList, musicPlayer);
            adapter.setFooterView(bottomLayout);
            trackListView.setAdapter(adapter);
        }
        // A fresh item click listener is set on every call.
        trackListView.setOnItemClickListener(new TrackItemClickListener(this));
    }

    /**
     * Sends this screen's list with "Play" set to 1, where openPlayer sends 0.
     */
    void openStoryDetail(int position) {
        currentMusic = position;
        Intent intent = new Intent(this, StoryDetailActivity.class);
        intent.putExtra("Play", 1);
        intent.putExtra("TrackList", (Serializable) trackList);
        intent.putExtra("AlbumBean", album);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.MUSIC_LENGTH", musicLength);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", currentMusic);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_POSITION", currentPosition);
        startActivity(intent);
    }

    /**
     * Sends the current page, cursor and sortOrder; results are handled by TrackPageCallback,
     * which is given this activity.
     */
    final void loadTracks() {
        TrackPageCallback callback = new TrackPageCallback(this);
        TrackApi.fetchTrackList(this, album.id, page, pageSize, cursor, sortOrder, callback);


    }

    /**
     * Redraws the play indicator and refreshes the rows when an adapter exists.
     */
    final void refreshUi() {
        updatePlayState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The service is unbound only when musicPlayer is non-null, and the field is then cleared;
        // the receiver is unregistered in every case, matching its registration in onCreate.
        super.onDestroy();
        gifView.stop();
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
                // Needs at least one track; the list is launched at index 0 and position 0, and
                // when getPlayState() returns 0 play() is called explicitly.
                if (trackList != null && trackList.size() > 0) {
                    MusicLauncher.launch(this, 0, 0, musicPlayer, trackList, album, true);
                    if (musicPlayer.getPlayState() == 0) {
                        musicPlayer.play();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.sort:
                // Flips the order, resets paging to the first page and fetches again with the new
                // order.
                if (sortOrder.equals("asc")) {
                    sortOrder = "desc";
                } else if (sortOrder.equals("desc")) {
                    sortOrder = "asc";
                }
                page = 1;
                cursor = 0;
                updateSortIcon();
                loadTracks();
                break;
            case R.id.download_track:
                // Records the click, then hands over the paging state, count, loaded tracks and
                // sort order so the download screen continues from where this list stopped.
                StatsReporter.reportClick("story", "storyalbumbatchdownload-" + album.id);
                Intent intent = new Intent(this, TrackDownloadActivity.class);
                intent.putExtra("page", page);
                intent.putExtra("total", trackCount);
                intent.putExtra("AlbumBean", album);
                intent.putExtra("cursor", cursor);
                intent.putExtra("track", (Serializable) trackList);
                intent.putExtra("sort", sortOrder);
                startActivity(intent);
                break;
            case R.id.play:
                openPlayer();
                break;
            default:
                break;
        }

    }

    /**
     * Reads the list, album, index and position from musicPlayer rather than from this screen, so
     * it opens whatever is currently loaded in the player.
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
