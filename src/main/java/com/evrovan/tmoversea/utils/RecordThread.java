/*
 * Thread that makes one SoundRecorder.recordAudio call; the recorder keeps looping only while this
 * thread is its current recordThread.
 */
package com.evrovan.tmoversea.utils;

public class RecordThread extends Thread {
    final SoundRecorder recorder;

    public RecordThread(SoundRecorder recorder) {
        super();
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.recordAudio();
        super.run();
    }

}
