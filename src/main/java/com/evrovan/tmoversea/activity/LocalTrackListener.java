package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.adapter.LocalSelectionCallback;
import com.evrovan.tmoversea.music.MusicLauncher;

/**
 * A downloaded track's play icon plays the album's downloaded tracks from that one, without
 * leaving the screen.
 */
class LocalTrackListener implements LocalSelectionCallback {
    final TrackLocalActivity activity;

    LocalTrackListener(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackChosen(int position) {
        MusicLauncher.play(activity, position, 0, activity.musicPlayer, activity.tracks, activity.album, false);
    }
}
