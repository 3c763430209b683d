package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.paths.AppGlobals;

/**
 * A recording ended without a release (endRecordingDelayed): the clip goes back to the caller
 * with the seconds counted.
 */
class EndRecordingTask implements Runnable {
    final AlarmRecordRingDialogActivity activity;

    EndRecordingTask(AlarmRecordRingDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fileName = activity.session.getUserId() + "_" + activity.recorder.recordStartTime + AppGlobals.amrIniSuffix;
        activity.finishWithRecording(AppGlobals.soundDir + activity.fileName, activity.elapsedSeconds);
    }
}
