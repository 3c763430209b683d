/*
 * Notified by SoundRecorder: onError on a recording failure, and onFinish with the take's start
 * millis.
 */
package com.evrovan.tmoversea.utils;

public interface RecordCallback {
    void onError();
    void onFinish(long recordStartTime);
}
