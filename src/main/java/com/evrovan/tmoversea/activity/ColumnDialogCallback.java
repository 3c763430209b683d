/*
 * Decides whether column audio starts. Confirming turns the player's auto-play on and plays the
 * stored URL; cancelling turns auto-play off. Both use activity.musicPlayer, which
 * NewsColumnMusicConnection sets when the service connects.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

class ColumnDialogCallback implements DialogCallback {

    final String url;
    final NewsColumnActivity activity;

    ColumnDialogCallback(NewsColumnActivity activity,
                                 String url) {
        this.activity = activity;
        this.url = url;
    }


    @Override
    public void onConfirm() {
        activity.musicPlayer.setAutoPlay(true);
        activity.musicPlayer.play(url);
    }

    @Override
    public void onCancel() {
        activity.musicPlayer.setAutoPlay(false);
    }
}
