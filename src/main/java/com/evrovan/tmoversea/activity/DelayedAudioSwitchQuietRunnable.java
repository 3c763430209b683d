package com.evrovan.tmoversea.activity;

/**
 * The same delayed camera close, for a switch to audio the other side asked for.
 */
final class DelayedAudioSwitchQuietRunnable extends DelayedAudioSwitchRunnable {

    DelayedAudioSwitchQuietRunnable(LiveVideoCommunicateActivity activity) {
        super(activity);
    }
}
