package com.evrovan.tmoversea.activity;

import android.view.View;

/**
 * After a recording was stopped from the screen: the overlay goes and the voice button takes a
 * new press.
 */
class RecordResetTask extends ResetVoiceButtonTask {

    RecordResetTask(ChatViewActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        activity.recordingOverlay.setVisibility(View.GONE);
        super.run();
    }
}
