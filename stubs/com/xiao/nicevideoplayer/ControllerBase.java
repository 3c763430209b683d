/*
 * Stand-in (stubs/): the video player library's controller base (the player's overlay). The
 * player tells it its play state (3 playing, 4 paused, 7 completed) and mode (10 normal).
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class ControllerBase extends FrameLayout {

    protected NiceVideoPlayer player;

    public ControllerBase(Context context) {
        super(context);
    }

    /** Starts the player this controller sits on. */
    protected void startPlaying() {
        if (player != null) {
            player.start();
        }
    }

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);
}
