package com.evrovan.tmoversea.activity;

/**
 * While a recording runs, shows its volume every 300 ms.
 */
class RecordTickTask implements Runnable {

    final ChatViewActivity activity;

    RecordTickTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recordingActive) {
            activity.updateVolumeIcon(activity.audioRecorder.getVolume());
            activity.handler.postDelayed(this, 300L);
        }
    }
}
