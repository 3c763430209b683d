/*
 * Stand-in (stubs/): the video player view of an unserved library (obfuscated members), handing
 * playback on to Android's VideoView: b(int) the player type, a(url, headers) the source,
 * a(controller) the overlay. The manager o knows the player that plays.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    int playerType;
    String url;
    private ControllerBase controller;
    private VideoView videoView;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void b(int playerType) {
        this.playerType = playerType;
    }

    public void a(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void a(ControllerBase controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.player = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayModeChanged(10);
    }

    void start() {
        o.a().c();
        videoView = new VideoView(getContext());
        addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.onPlayStateChanged(7);
            }
        });
        videoView.setVideoPath(url);
        videoView.start();
        o.a().current = this;
        controller.onPlayStateChanged(3);
    }

    void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
            controller.onPlayStateChanged(4);
        }
    }
}
