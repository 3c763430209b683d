package com.evrovan.tmoversea.manager;

/**
 * Told the inline player's mode: 10 normal, 11 full screen.
 */
public interface VideoStateListener {
    void onVideoStateChanged(int videoState);
}
