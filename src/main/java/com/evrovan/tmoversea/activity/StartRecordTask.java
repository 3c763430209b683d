package com.evrovan.tmoversea.activity;

/**
 * Shortly after the voice button is pressed: a short buzz tells that recording has begun.
 */
class StartRecordTask implements Runnable {

    final ChatViewActivity activity;

    StartRecordTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recordingActive && activity.vibrator != null) {
            activity.vibrator.vibrate(50L);
        }
    }
}
