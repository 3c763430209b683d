package com.evrovan.tmoversea.activity;

import java.util.TimerTask;

/**
 * Counts the whole seconds of the recording in progress, once a second on the timer's thread,
 * for the chat screen or the alarm-ring recorder that started it. Each screen resets its count
 * when it stops the timer.
 */
class RecordTimerTask extends TimerTask {

    final ChatViewActivity chatActivity;
    final AlarmRecordRingDialogActivity ringActivity;

    RecordTimerTask(ChatViewActivity chatActivity) {
        this.chatActivity = chatActivity;
        this.ringActivity = null;
    }

    RecordTimerTask(AlarmRecordRingDialogActivity ringActivity) {
        this.chatActivity = null;
        this.ringActivity = ringActivity;
    }

    @Override
    public void run() {
        if (chatActivity != null) {
            chatActivity.recordElapsed++;
        } else {
            ringActivity.elapsedSeconds++;
        }
    }
}
