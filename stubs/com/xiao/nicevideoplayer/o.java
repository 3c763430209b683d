// Stand-in for the video player library's player manager: a() is the manager, b() the player that
// plays, c() releases it, d() is the back key for the player, which takes it only while a player
// is full screen. This stand-in plays in place only (never full screen), so back is never taken.
package com.xiao.nicevideoplayer;

public class o {
    private static final o INSTANCE = new o();

    NiceVideoPlayer current;

    public static o a() {
        return INSTANCE;
    }

    public NiceVideoPlayer b() {
        return current;
    }

    public void c() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    public boolean d() {
        return false;
    }
}
