package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.RecordCallback;

/**
 * The recorder's results for the chat screen. A failed recording (reported on the recorder's
 * thread) is dropped on the main thread, which shows the error dialog.
 */
class RecorderEventListener implements RecordCallback, Runnable {

    final ChatViewActivity activity;

    RecorderEventListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.handler.post(this);
    }

    @Override
    public void onFinish(long recordStartTime) {
    }

    @Override
    public void run() {
        activity.discardRecording();
    }
}
