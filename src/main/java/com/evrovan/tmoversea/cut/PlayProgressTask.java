/*
 * Calls updatePlayProgress(true) over and over while the activity's video view reports that it is
 * playing, then makes one last call with false once playback has stopped.
 */
package com.evrovan.tmoversea.cut;

class PlayProgressTask implements Runnable {
    final VideoCutActivity activity;

    PlayProgressTask(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.videoView.isPlaying()) {
            activity.updatePlayProgress(true);
        }
        activity.updatePlayProgress(false);
    }
}
