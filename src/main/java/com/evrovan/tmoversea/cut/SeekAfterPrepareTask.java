/*
 * Runs the activity's playback preparation first and only then seeks the video view to the
 * activity's stored start position.
 */
package com.evrovan.tmoversea.cut;

class SeekAfterPrepareTask implements Runnable {

    final VideoCutActivity activity;

    SeekAfterPrepareTask(VideoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.preparePlayback();
        activity.videoView.seekTo(activity.startPosition);
    }
}
