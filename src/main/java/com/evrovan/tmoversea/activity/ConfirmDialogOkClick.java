package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.dialog.DialogCallback;

import java.io.File;

/**
 * The yes of two questions: in the alarm ring recorder "record again?" closes the dialog and
 * shows the first step so the user can press the microphone again; in the video recorder
 * "discard?" deletes the recorded file and closes the screen.
 */
class ConfirmDialogOkClick implements View.OnClickListener, DialogCallback {
    final AlarmRecordRingDialogActivity ringActivity;
    final AlertDialog dialog;
    final RecordActivity recordActivity;

    ConfirmDialogOkClick(AlarmRecordRingDialogActivity ringActivity, AlertDialog dialog) {
        this.ringActivity = ringActivity;
        this.dialog = dialog;
        this.recordActivity = null;
    }

    ConfirmDialogOkClick(RecordActivity recordActivity) {
        this.ringActivity = null;
        this.dialog = null;
        this.recordActivity = recordActivity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ringActivity.touchState = 1;
        ringActivity.recordingLayout.setVisibility(View.GONE);
        ringActivity.cancelLayout.setVisibility(View.GONE);
        ringActivity.hintLayout.setVisibility(View.GONE);
        ringActivity.firstLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        new File(recordActivity.videoPath).delete();
        recordActivity.finish();
    }

    @Override
    public void onCancel() {
    }
}
