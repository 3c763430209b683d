package com.evrovan.tmoversea.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.xiao.nicevideoplayer.ControllerBase;

/**
 * The news list's inline video overlay: cover, title, length and size; a tap plays. It passes the
 * player's play states to the action listener and its modes to the state listener.
 */
public class MyVideoPlayerController extends ControllerBase implements View.OnClickListener {
    private final ImageView thumbImageView;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView sizeView;
    private VideoStateListener stateListener;
    private VideoActionListener actionListener;

    public MyVideoPlayerController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_player_controller, this, true);
        thumbImageView = (ImageView) findViewById(R.id.video_thumb);
        titleView = (TextView) findViewById(R.id.video_title);
        timeView = (TextView) findViewById(R.id.video_time);
        sizeView = (TextView) findViewById(R.id.video_size);
        setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setVideoTime(String videoTime) {
        timeView.setText(videoTime);
    }

    /** The size in bytes, shown in MB with one decimal. */
    public void setVideoSize(long videoSize) {
        sizeView.setText(String.format("%.1fM", videoSize / 1048576f));
    }

    public void setOnVideoStateListener(VideoStateListener listener) {
        stateListener = listener;
    }

    public void setOnVideoActionListener(VideoActionListener listener) {
        actionListener = listener;
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    @Override
    public void onClick(View v) {
        startPlaying();
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        thumbImageView.setVisibility(playState == 3 ? GONE : VISIBLE);
        if (actionListener != null) {
            actionListener.onVideoAction(playState);
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        if (stateListener != null) {
            stateListener.onVideoStateChanged(playMode);
        }
    }
}
