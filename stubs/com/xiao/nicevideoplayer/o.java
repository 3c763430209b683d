// Stand-in for the video player library's player manager (an engine that can't be had here: its
// native players are missing): a() is the manager, c() releases the current player, d() is the back
// key for the player, which takes it only while a player is full screen. No player plays here, so
// there is none to release and back is never taken.
package com.xiao.nicevideoplayer;

public class o {
    private static final o INSTANCE = new o();

    public static o a() {
        return INSTANCE;
    }

    public void c() {
    }

    public boolean d() {
        return false;
    }
}
