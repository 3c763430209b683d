package com.evrovan.tmoversea.activity;

/**
 * After the recorder stopped: the volume icon goes back to its quietest level.
 */
class RecordStopTask implements Runnable {

    final ChatViewActivity activity;

    RecordStopTask(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateVolumeIcon(0);
    }
}
