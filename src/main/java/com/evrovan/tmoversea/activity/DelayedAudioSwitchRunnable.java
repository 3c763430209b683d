package com.evrovan.tmoversea.activity;

import com.tencent.callsdk.ILVCallManager;

/**
 * Run three seconds after a video call turned into an audio call: closes the local camera.
 */
class DelayedAudioSwitchRunnable implements Runnable {
    final LiveVideoCommunicateActivity activity;

    DelayedAudioSwitchRunnable(LiveVideoCommunicateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ILVCallManager manager = ILVCallManager.getInstance();
        manager.enableCamera(manager.getCurCameraId(), false);
    }
}
