/*
 * Shows one story track with its cover, title, seek bar and playback controls, and drives a music
 * player obtained through a bound service. onCreate first finds the views, then reads the track
 * list, index, position and album from the launching intent. With no album it disables the
 * controls and fetches the track by id; otherwise it binds the music service. Playback state lives
 * in fields such as trackList, currentIndex, currentPosition, playing and musicPlayer, and the
 * helper objects built here (service connection, handler, runnable, receiver, callbacks) are each
 * handed the activity itself. Progress and track-change events arrive as local broadcasts,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dataManager.TrackApi;
import com.evrovan.tmoversea.dialog.SendToTimoHelper;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.DurationUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.List;

/**
 * 故事详情
 */
public class StoryDetailActivity extends BaseActivity implements View.OnClickListener {
    static String TAG = StoryDetailActivity.class.getSimpleName();
    List<TrackBean> trackList;
    int playType;
    /**
     * Read from the "trackId" extra, -1 when absent; it is used only to fetch the track when no
     * album arrives.
     */
    private int trackId;
    TrackBean currentTrack;
    /**
     * Index of the shown track in trackList; reads guard it with trackList.size() > currentIndex
     * before calling get, except in updatePrevNextButtons.
     */
    int currentIndex;
    /**
     * Playback position in the same millisecond scale as the duration in initProgress; onResume
     * treats 0 as not yet started.
     */
    int currentPosition;
    AlbumBean album;
    MusicPlayer musicPlayer;
    Bitmap coverBitmap;
    int mode;

    ImageView backgroundImage;
    private ImageView blurCover;
    private ImageView coverImage;
    ImageView playPauseButton;
    ImageView prevButton;
    ImageView nextButton;
    private ImageView playModeButton;
    private ImageView moreButton;
    private ImageView downloadButton;
    SeekBar seekBar;
    TextView totalTimeView;
    TextView currentTimeView;

    /**
     * The playing state as the screen shows it; onClick flips it before togglePlay, so togglePlay
     * sees the requested state.
     */
    boolean playing = false;
    private LinearLayout bottomBar;

    private ProgressReceiver progressReceiver;
    /**
     * One instance per activity, and the same one must reach both bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new ServiceConn(this);
    @SuppressLint("HandlerLeak")
    Handler playHandler = new PlayHandler(this);

    Runnable updateRunnable = new UpdateRunnable(this);
    ImageLoader imageLoader;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);
        // The views must exist before disableControls and initHeader touch them, and readIntent
        // must run before the album check because it sets album and trackList.
        initViews();

        readIntent();

        // Without an AlbumBean extra the controls stay disabled while the single track is fetched
        // by id; with one, the music service is bound instead.
        if (album == null) {
            disableControls();
            loadTrackData();
        } else {
            bindMusicService();
        }

        initHeader();
        registerProgressReceiver();
    }

    private void loadTrackData() {
        // The result goes to a TrackCallback constructed with this activity.
        TrackApi.fetchTrack(this, trackId, new TrackCallback(this));
    }

    /**
     * Re-enables only the mode, download and more buttons; previous, next and play get their
     * enabled state from updatePrevNextButtons and updatePlayButton.
     */
    final void enableControls() {
        playModeButton.setEnabled(true);
        downloadButton.setEnabled(true);
        moreButton.setEnabled(true);
    }

    private void disableControls() {
        nextButton.setEnabled(false);
        prevButton.setEnabled(false);
        playPauseButton.setEnabled(false);

        moreButton.setEnabled(false);
        playModeButton.setEnabled(false);
        downloadButton.setEnabled(false);
    }

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        blurCover = (ImageView) findViewById(R.id.gaussian_blur_view);
        // ImageView.setAlpha(int) takes 0 to 255, so 120 leaves the blur layer a little under half
        // opaque.
        blurCover.setAlpha(120);

        coverImage = (ImageView) findViewById(R.id.cover_image);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_btn);
        prevButton = (ImageView) findViewById(R.id.prev_btn);
        nextButton = (ImageView) findViewById(R.id.next_btn);

        playModeButton = (ImageView) findViewById(R.id.play_mode_btn);
        moreButton = (ImageView) findViewById(R.id.more_btn);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        downloadButton = (ImageView) findViewById(R.id.download_icon);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        // Starts hidden; it is used only as the anchor passed to SendToTimoHelper.showSendDialog
        // from the more button.
        bottomBar.setVisibility(View.GONE);
    }


    private void readIntent() {
        Intent data = getIntent();
        if (data != null) {
            playType = data.getIntExtra("Play", -1);
            trackId = data.getIntExtra("trackId", -1);
            // getSerializableExtra returns null when the extra is missing, so trackList and album
            // may stay null; the cast is unchecked.
            trackList = (List<TrackBean>) data.getSerializableExtra("TrackList");
            album = (AlbumBean) data.getSerializableExtra("AlbumBean");
            currentIndex = data.getIntExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", 0);
            currentPosition = getIntent().getIntExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_POSITION", 0);

            // A current track is picked only when the index is in range; for example, with 3
            // tracks an index of 3 leaves currentTrack null.
            if (trackList != null && trackList.size() > currentIndex) {
                currentTrack = trackList.get(currentIndex);
            }
        }
        // Set outside the intent check because updateTrackInfo uses it to load the cover.
        imageLoader = ImageLoader.getInstance();
    }

    final void bindMusicService() {
        bindService(new Intent(this, MusicService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * If another track is playing, stops it and starts the track at currentIndex from 0. If
     * nothing plays, starts from 0 for a different track, or from currentPosition when the player
     * already holds this track. A playing matching track is left alone. Requires musicPlayer to be
     * set.
     */
    final void playCurrentTrack() {
        if (trackList != null && trackList.size() > currentIndex) {
            if (musicPlayer.isPlaying()) {
                if (trackList.get(currentIndex).getId() != musicPlayer.getCurrentTrackId()) {
                    musicPlayer.stop();
                    MusicLauncher.play(StoryDetailActivity.this, currentIndex, 0, musicPlayer,
                            trackList, album, false);
                }
            } else {
                if (trackList.get(currentIndex).getId() != musicPlayer.getCurrentTrackId()) {
                    MusicLauncher.play(StoryDetailActivity.this, currentIndex, 0, musicPlayer,
                            trackList, album, false);
                } else {
                    MusicLauncher.play(StoryDetailActivity.this, currentIndex, currentPosition,
                            musicPlayer, trackList, album, false);
                }
            }
        }
    }

    /**
     * In play mode 1, next is disabled on the last track and previous on the first; in other
     * modes, or with no player, both stay enabled. For example, 5 tracks, index 4 and mode 1
     * disable next only. Requires trackList to be non-null.
     */
    final void updatePrevNextButtons() {
        if (currentIndex + 1 == trackList.size() && musicPlayer != null
                && musicPlayer.getPlayMode() == 1) {
            nextButton.setImageResource(R.drawable.btn_public_play_next_unvalid);
            nextButton.setEnabled(false);
        } else {
            nextButton.setImageResource(R.drawable.btn_public_play_next);
            nextButton.setEnabled(true);
        }
        if (currentIndex == 0 && musicPlayer != null
                && musicPlayer.getPlayMode() == 1) {
            prevButton.setImageResource(R.drawable.btn_public_play_last_unvalid);
            prevButton.setEnabled(false);
        } else {
            prevButton.setImageResource(R.drawable.selector_play_next_btn);
            prevButton.setEnabled(true);
        }
    }

    /**
     * Shows pause only when the player is playing this list's current track; if it plays a
     * different track, the icon and the playing flag are left unchanged. The button is enabled in
     * every case, even without a player.
     */
    final void updatePlayButton() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying() && trackList.size() > currentIndex) {
                if (trackList.get(currentIndex).getId() == musicPlayer.getCurrentTrackId()) {
                    playing = true;
                    playPauseButton.setImageResource(R.drawable.btn_public_pause);
                }
            } else {
                playing = false;
                playPauseButton.setImageResource(R.drawable.btn_public_play);
            }
        }
        playPauseButton.setEnabled(true);
    }

    /**
     * Mode 0 shows the single-track icon and mode 1 the list-cycle icon, and each refresh also
     * reports a click statistic; any other mode leaves the icon unchanged.
     */
    final void updatePlayModeButton() {
        if (musicPlayer.getPlayMode() == 0) {
            playModeButton.setImageResource(R.drawable.play_btn_single);
            StatsReporter.reportClick("story", "storyplaysingle");
        } else if (musicPlayer.getPlayMode() == 1) {
            playModeButton.setImageResource(R.drawable.play_btn_cycle_list);
            StatsReporter.reportClick("story", "storyplaylist");
        }
    }

    private void initHeader() {
        setLeftButton(R.drawable.ico_return, this);
        updateTrackInfo();
        initProgress();
    }

    /**
     * The duration is multiplied by 1000 for formatting, then divided back for the seek bar. For
     * example, a duration of 90 gives max 90, and position 45000 gives progress 45. With no
     * current track both are 0.
     */
    final void initProgress() {
        int duration = currentTrack != null ? currentTrack.getDuration() * 1000 : 0;
        totalTimeView.setText(DurationUtils.formatTime(duration));

        seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
        seekBar.setMax(duration / 1000);
        seekBar.setProgress(currentPosition / 1000);
        currentTimeView.setText(DurationUtils.formatTime(currentPosition));
    }

    @Override public void onResume() {
        super.onResume();
        updatePlayButton();
        // A zero position disables play again after updatePlayButton has enabled it.
        if (currentPosition == 0) {
            playPauseButton.setEnabled(false);
        }
    }

    final void updateTrackInfo() {
        if (trackList != null && trackList.size() > currentIndex) {
            // Refreshes currentTrack from the list, so changes to currentIndex show up in the
            // title and cover.
            currentTrack = trackList.get(currentIndex);
        }

        String trackName = "";
        if (currentTrack != null) {
            // The title is cut by DurationUtils.truncate to 14; with no track the title stays
            // empty.
            trackName = DurationUtils.truncate(currentTrack.title, 14);
            imageLoader.displayImage(currentTrack.getCover_url_large(), coverImage);
            // Each call starts a new thread running the same updateRunnable.
            new Thread(updateRunnable).start();
        }
        setTitleText(trackName);

        // More is shown only when a device is bound and the flag stored for the current user
        // equals "1".
        if (MemberDeviceUtils.hasBoundDevice() && SupportDialogCallback
                .getFlag(SupportDialogCallback.getCurrentUserId()).equals("1")) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    private void registerProgressReceiver() {
        progressReceiver = new ProgressReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
        intentFilter.addAction("com.evrovan.tmoversea.music.UPDATE_DURATION");
        intentFilter.addAction("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        intentFilter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        intentFilter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        intentFilter.addAction("com.evrovan.tmoversea.music.pause.broadcast");
        intentFilter.addAction("com.evrovan.tmoversea.music.play.broadcast");
        intentFilter.addAction("com.evrovan.tmoversea.music.STOP_LAST_MUSIC");
        // Registered once in onCreate; onDestroy unregisters the same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, intentFilter);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_mode_btn:
                musicPlayer.switchPlayMode();

                updatePlayModeButton();
                // The toast describes the mode after the switch, read again from the player.
                if (musicPlayer.getPlayMode() == 0) {
                    Toast.makeText(StoryDetailActivity.this, R.string.device_single,
                            Toast.LENGTH_SHORT).show();

                } else if (musicPlayer.getPlayMode() == 1) {
                    Toast.makeText(StoryDetailActivity.this, R.string.device_list,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.prev_btn:
                toggleToPrevious();
                break;
            case R.id.play_pause_btn:
                // Flipped first: true asks togglePlay to start or resume, false to pause or stop.
                playing = playing ? false : true;
                togglePlay(currentIndex);
                break;
            case R.id.next_btn:
                playNext();
                break;
            case R.id.more_btn:
                SendToTimoHelper.showSendDialog(this, currentTrack, bottomBar);
                break;
            case R.id.download_icon:
                // A track already queued only shows a toast; otherwise it is added only while
                // connected, and nothing happens offline.
                if (DownloadManager.getInstance().getTaskById(currentTrack.getId()) != null) {
                    Toast.makeText(this, R.string.already_download, Toast.LENGTH_SHORT).show();
                } else {
                    if (NetworkUtils.isConnected()) {
                        Toast.makeText(this, R.string.add_to_download, Toast.LENGTH_SHORT).show();
                        DownloadManager.getInstance().addTrack(album, currentTrack);
                        StatsReporter.reportClick("story", "storytrackdownload-" + album.id);
                    }
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void toggleToPrevious() {
        // Resets the bar, then stops the current track before asking the player for the previous
        // one; playNext follows the same order.
        seekBar.setProgress(0);
        musicPlayer.stop();
        musicPlayer.playPrevious();
    }

    private void playNext() {
        seekBar.setProgress(0);
        musicPlayer.stop();
        musicPlayer.playNext();
    }

    /**
     * When asked to play, a track other than the player's starts at currentPosition through
     * MusicLauncher, and a matching one resumes. When asked to stop, a playing player pauses and
     * an idle one stops. The parameter shadows the field of the same name.
     */
    private void togglePlay(int currentIndex) {
        if (playing) {
            if (currentTrack.getId() != musicPlayer.getCurrentTrackId()) {
                MusicLauncher.play(StoryDetailActivity.this, currentIndex, currentPosition,
                        musicPlayer, trackList, album, false);
            } else {
                musicPlayer.resume();
            }
            playPauseButton.setImageResource(R.drawable.btn_public_pause);
        } else {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            } else {
                musicPlayer.stop();
            }
            playPauseButton.setImageResource(R.drawable.btn_public_play);
        }
    }

    @Override public void onStop() {
        Log.v(TAG, "OnStop");
        super.onStop();
    }

    @Override public void onDestroy() {
        Log.v(TAG, "Destroy");
        super.onDestroy();
        // Unbinds only when a player was obtained, then drops the reference; the receiver is
        // unregistered in every case.
        if (musicPlayer != null) {
            unbindService(serviceConnection);
            musicPlayer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    }
}
