package com.evrovan.tmoversea.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.media.RingMediaPlayer;

/**
 * A tap on a level-1 ring selects it and plays its sound; the footer row is not a ring.
 */
class RingItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneT2RoleActivity activity;

    RingItemClickListener(PhoneT2RoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.allRings.size()) {
            return;
        }
        activity.ringAdapter.setSelectedPosition(position, false);
        playRing(activity.allRings.get(position));
    }

    /**
     * Plays the ring's sound on the shared player once it is prepared; a sound that cannot be
     * loaded is skipped.
     */
    static void playRing(RingBean ring) {
        MediaPlayer player = RingMediaPlayer.getMediaPlayer();
        try {
            player.reset();
            player.setDataSource(ring.amr_url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
