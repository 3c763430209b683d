package com.evrovan.tmoversea.music;

/**
 * Tells the position of the playing story once and schedules itself again a second later while
 * it plays.
 */
class ProgressBroadcastTask implements Runnable {
    final MusicPlayer player;

    ProgressBroadcastTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.broadcastProgress();
    }
}
