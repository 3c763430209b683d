/*
 * Translates controller state codes into the adapter's videoState: 10 sets 1, 11 sets 2, and other
 * codes leave it unchanged. Any nonzero value makes bindImages keep a reused current player.
 */
package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.manager.VideoStateListener;

class VideoStateCallback implements VideoStateListener {

    final NewsListAdapter adapter;

    VideoStateCallback(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoStateChanged(int videoState) {
        switch (videoState) {
            case 10:
                adapter.videoState = 1;
                break;
            case 11:
                adapter.videoState = 2;
                break;
        }
    }
}
