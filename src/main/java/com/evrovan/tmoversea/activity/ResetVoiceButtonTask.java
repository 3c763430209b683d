package com.evrovan.tmoversea.activity;

/**
 * 600 ms after a release the voice button takes a new press again and looks unpressed.
 */
class ResetVoiceButtonTask implements Runnable {

    final ChatViewActivity activity;

    ResetVoiceButtonTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.voiceButton.setBackgroundResource(0);
        activity.touchState = 1;
    }
}
