package com.evrovan.tmoversea.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.CommonDialogActivity;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.download.DownloadTask;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The story player MusicService hands to the screens that bind it: a track list of one album, the
 * current index and position, and one MediaPlayer. A downloaded track plays from its file, any
 * other from play_url_32; on mobile data the first play asks through CommonDialogActivity type 2.
 * Every change is told to the screens by local broadcasts ("com.evrovan.tmoversea.music.*").
 * Play mode 0 repeats one track and wraps prev/next round the list, 1 plays the list through and
 * stops at its ends.
 */
public class MusicPlayer extends Binder {
    /** Play states: 0 paused, 1 playing (or preparing to), 2 stopped. */
    static final int STATE_PAUSED = 0;
    static final int STATE_PLAYING = 1;
    static final int STATE_STOPPED = 2;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new ProgressBroadcastTask(this);
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private List<TrackBean> trackList = new ArrayList<TrackBean>();
    private AlbumBean album;
    private int currentIndex;
    private int startPosition;
    private int playState = STATE_STOPPED;
    private int playMode = 1;
    private boolean mobileDataAllowed;
    private boolean playingFromFile;

    MusicPlayer(Context context) {
        this.context = context;
        MusicLauncher.currentPlayer = this;
    }

    /** Replaces the list and selects index at position ms; the old track is stopped if another. */
    final void load(List<TrackBean> tracks, AlbumBean album, int index, int position) {
        TrackBean last = getCurrentTrack();
        if (last != null && playState != STATE_STOPPED
                && (index >= tracks.size() || tracks.get(index).id != last.id)) {
            releasePlayer();
            sendBroadcast(new Intent("com.evrovan.tmoversea.music.STOP_LAST_MUSIC"));
        }
        trackList = new ArrayList<TrackBean>(tracks);
        this.album = album;
        currentIndex = index;
        startPosition = position;
    }

    final TrackBean getCurrentTrack() {
        return currentIndex < trackList.size() ? trackList.get(currentIndex) : null;
    }

    final void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /** Starts the current track: resumes a paused one, otherwise prepares it at startPosition. */
    public void play() {
        TrackBean track = getCurrentTrack();
        if (track == null) {
            return;
        }
        if (prepared && playState == STATE_PAUSED) {
            mediaPlayer.start();
            playState = STATE_PLAYING;
            sendBroadcast(new Intent("com.evrovan.tmoversea.music.play.broadcast"));
            handler.post(progressTask);
            return;
        }
        String source = localPath(track);
        playingFromFile = source != null;
        if (source == null) {
            if (!NetworkUtils.isConnected()) {
                ToastHelper.showToastRes(R.string.download_network_error);
                return;
            }
            if (!NetworkUtils.isWifi() && !mobileDataAllowed) {
                askMobileData(context, 2);
                return;
            }
            source = track.play_url_32;
        }
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        PlaybackListener listener = new PlaybackListener(this);
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        playState = STATE_PLAYING;
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stop();
            return;
        }
        Intent intent = new Intent("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        intent.putExtra("index", currentIndex);
        intent.putExtra("trackId", track.id);
        sendBroadcast(intent);
        sendBroadcast(new Intent("com.evrovan.tmoversea.music.play.broadcast"));
    }

    /** Asks in CommonDialogActivity whether to play on mobile data; type 2 or 3 says which player. */
    static void askMobileData(Context context, int type) {
        Intent intent = new Intent(context, CommonDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("content", context.getString(R.string.music_mobile_data_prompt));
        intent.putExtra("oktext", context.getString(R.string.music_mobile_data_play));
        intent.putExtra("canceltext", context.getString(R.string.music_mobile_data_cancel));
        context.startActivity(intent);
    }

    /** The downloaded file of a finished (261) download task, or null to stream. */
    private String localPath(TrackBean track) {
        DownloadTask task = DownloadManager.getInstance().getTaskById(track.id);
        if (task != null && task.status == 261 && new File(task.path).exists()) {
            return task.path;
        }
        return null;
    }

    final void onPrepared() {
        prepared = true;
        Intent intent = new Intent("com.evrovan.tmoversea.music.UPDATE_DURATION");
        intent.putExtra("duration", mediaPlayer.getDuration());
        sendBroadcast(intent);
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
        }
        if (playState == STATE_PLAYING) {
            mediaPlayer.start();
            handler.post(progressTask);
        }
    }

    /** Mode 0 plays the track again, mode 1 goes on to the next one and stops after the last. */
    final void onCompletion() {
        startPosition = 0;
        if (playMode == 0) {
            releasePlayer();
            play();
        } else if (currentIndex + 1 < trackList.size()) {
            releasePlayer();
            currentIndex++;
            play();
        } else {
            stop();
        }
    }

    final void broadcastProgress() {
        if (prepared && playState == STATE_PLAYING) {
            Intent intent = new Intent("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
            intent.putExtra("position", mediaPlayer.getCurrentPosition());
            sendBroadcast(intent);
            handler.postDelayed(progressTask, 1000);
        }
    }

    /** Moves the current track to position ms; before it is prepared, its start moves there. */
    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else {
            startPosition = position;
        }
    }

    public void resume() {
        play();
    }

    public void pause() {
        if (playState != STATE_PLAYING) {
            return;
        }
        if (prepared) {
            mediaPlayer.pause();
            startPosition = mediaPlayer.getCurrentPosition();
        }
        playState = STATE_PAUSED;
        handler.removeCallbacks(progressTask);
        sendBroadcast(new Intent("com.evrovan.tmoversea.music.pause.broadcast"));
    }

    /** Stops and frees the player; list, index and mode stay for the next play. */
    public void stop() {
        releasePlayer();
        startPosition = 0;
        playState = STATE_STOPPED;
        sendBroadcast(new Intent("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC"));
    }

    /** The mobile data question was turned down: nothing plays until it is asked again. */
    public void stopPlayback() {
        mobileDataAllowed = false;
        stop();
    }

    /** true when the user agreed to play on mobile data. */
    public void setPlayingState(boolean allowed) {
        mobileDataAllowed = allowed;
    }

    public void playNext() {
        if (trackList.isEmpty() || (playMode == 1 && currentIndex + 1 >= trackList.size())) {
            return;
        }
        currentIndex = (currentIndex + 1) % trackList.size();
        startPosition = 0;
        releasePlayer();
        play();
    }

    public void playPrevious() {
        if (trackList.isEmpty() || (playMode == 1 && currentIndex == 0)) {
            return;
        }
        currentIndex = (currentIndex + trackList.size() - 1) % trackList.size();
        startPosition = 0;
        releasePlayer();
        play();
    }

    public void switchPlayMode() {
        playMode = playMode == 0 ? 1 : 0;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public long getCurrentTrackId() {
        TrackBean track = getCurrentTrack();
        return track == null ? -1 : track.id;
    }

    public long getPlayingId() {
        return getCurrentTrackId();
    }

    public List<TrackBean> getTrackList() {
        return trackList;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public int getCurrentMusicIndex() {
        return currentIndex;
    }

    public int getCurrentMusic() {
        return currentIndex;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    public boolean hasMusic() {
        return !trackList.isEmpty();
    }

    /** A track is selected and not stopped. */
    public boolean hasCurrentMusic() {
        return getCurrentTrack() != null && playState != STATE_STOPPED;
    }

    /** Tells the screens the current track, duration and position again. */
    public void syncState() {
        TrackBean track = getCurrentTrack();
        if (track == null) {
            return;
        }
        Intent intent = new Intent("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        intent.putExtra("index", currentIndex);
        intent.putExtra("trackId", track.id);
        sendBroadcast(intent);
        if (prepared) {
            intent = new Intent("com.evrovan.tmoversea.music.UPDATE_DURATION");
            intent.putExtra("duration", mediaPlayer.getDuration());
            sendBroadcast(intent);
        }
        intent = new Intent("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
        intent.putExtra("position", getCurrentPosition());
        sendBroadcast(intent);
    }

    /**
     * For the screens of downloaded tracks: a current track that was downloaded before and whose
     * file is gone now is stopped and DELETE_CURRENT_MUSIC is told; otherwise as syncState.
     */
    public void refreshPlayState() {
        TrackBean track = getCurrentTrack();
        if (track != null && playingFromFile && localPath(track) == null) {
            stop();
            sendBroadcast(new Intent("com.evrovan.tmoversea.music.DELETE_CURRENT_MUSIC"));
            return;
        }
        syncState();
    }

    public void refreshState() {
        refreshPlayState();
    }

    /** Frees the MediaPlayer; the next play prepares a new one. */
    final void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
