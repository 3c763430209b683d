package com.evrovan.tmoversea.activity;

import android.media.MediaRecorder;

import com.evrovan.tmoversea.utils.RecordCallback;

/**
 * The recorders' events. The alarm ring recorder's sound recorder failing asks whether to record
 * again; the video recorder reaching its one-minute cap finishes the clip.
 */
class RecorderCallback implements RecordCallback, MediaRecorder.OnInfoListener {
    final AlarmRecordRingDialogActivity ringActivity;
    final RecordActivity recordActivity;

    RecorderCallback(AlarmRecordRingDialogActivity ringActivity) {
        this.ringActivity = ringActivity;
        this.recordActivity = null;
    }

    RecorderCallback(RecordActivity recordActivity) {
        this.ringActivity = null;
        this.recordActivity = recordActivity;
    }

    @Override
    public void onError() {
        ringActivity.handler.post(new Runnable() {
            @Override
            public void run() {
                ringActivity.resetRecording();
            }
        });
    }

    @Override
    public void onFinish(long recordStartTime) {
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            recordActivity.handler.post(new Runnable() {
                @Override
                public void run() {
                    recordActivity.finishRecording();
                }
            });
        }
    }
}
