package com.evrovan.tmoversea.manager;

/**
 * Told the inline player's play state: 3 playing, 4 paused, 7 completed.
 */
public interface VideoActionListener {
    void onVideoAction(int action);
}
