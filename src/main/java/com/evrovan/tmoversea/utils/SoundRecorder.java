/*
 * Records microphone audio as raw 16-bit mono PCM at 8000 Hz into a per-take file named from the
 * user id and the start millis. startRecording ends any running take and starts a RecordThread,
 * whose run calls recordAudio. That loop reads the AudioRecord, writes little-endian samples and
 * tracks a volume level until stopRecording clears isRecording and recordThread; it then releases
 * the recorder and closes the streams. stopRecording waits for the thread, reports the start time
 * to the callback and says whether a non-silent, non-empty PCM file remains. State lives in the
 * getInstance singleton, and setCallback is expected before a take ends or fails, since both paths
 * call the callback.
 */
package com.evrovan.tmoversea.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.evrovan.tmoversea.paths.AppGlobals;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SoundRecorder {
    private static SoundRecorder instance;
    private RecordCallback callback;
    private String amrFilePath;
    /**
     * Set when AudioRecord starts; it is reset to 0 at each start and stays 0 if recording never
     * begins.
     */
    public long recordStartTime;
    public long recordStopTime;
    /**
     * Becomes true once the first buffer of a take has been read.
     */
    public boolean hasSignal;
    private double lastLevel = 0.0;

    /**
     * Volatile because stopRecording clears it from another thread, while the record loop compares
     * it with Thread.currentThread() to decide whether to go on.
     */
    private volatile RecordThread recordThread;
    private boolean isRecording = false;
    private String pcmFilePath = null;
    private String wavFilePath = null;

    private OutputStream rawOutputStream = null;
    private BufferedOutputStream bufferedOutputStream = null;
    private DataOutputStream dataOutputStream = null;
    private AudioRecord audioRecord = null;
    /**
     * Stays true until some buffer's level exceeds 0 dB. A silent take's PCM file is deleted, and
     * stopRecording then returns false.
     */
    private boolean isSilent = true;
    /**
     * 平均音量
     */
    private double volumeLevel;

    /**
     * Gets the single instance of SoundRecorder.
     *
     * @return the single instance of SoundRecorder
     */
    public static SoundRecorder getInstance() {
        if (instance == null) {
            instance = new SoundRecorder();
        }
        return instance;
    }

    /**
     * Instantiates a new sound recorder.
     */
    private SoundRecorder() {
        super();
    }


    /**
     * Start.
     */
    public void startRecording() {
        recordStartTime = recordStopTime = 0;
        // Ends any running take before a new thread starts. This also fires onFinish for the
        // previous take if it is still running.
        stopRecording();
        // The thread is stored before start(), so the record loop finds itself as the current
        // recordThread from its first check.
        instance.recordThread = new RecordThread(this);
        instance.recordThread.start();
    }

    // 录音处理,执行于RecordThread
    public synchronized void recordAudio() {

        // recordAudio is synchronized, so a new take's thread waits here until the previous
        // recordAudio has returned and closed its streams.
        Logger2.debug("SoundMeter", "startRecord pos 1");
        // Without mounted external storage the take ends at once, with no file and no callback,
        // and recordStartTime keeps its 0.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger2.debug("SoundMeter", "startRecord pos 2");
            return;
        }
        hasSignal = false;
        recordStopTime = recordStartTime = 0;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            Logger2.debug("SoundMeter", "startRecord pos 3");

            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            short[] buffer = new short[bufferSize];
            audioRecord.startRecording();
            recordStartTime = System.currentTimeMillis();
            // All three paths share the prefix soundDir + userId + '_' + startMillis, and
            // stopRecording parses the millis back out of the PCM path.
            pcmFilePath = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + recordStartTime + ".pcm";
            wavFilePath = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + recordStartTime + ".wav";
            amrFilePath = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + recordStartTime + AppGlobals.amrIniSuffix;

            // 如果文件存在，删除文件。
            File pcmFile = new File(pcmFilePath);
            if (pcmFile.exists()) {
                pcmFile.delete();
            }
            pcmFile.createNewFile();
            Logger2.debug("SoundMeter", "创建pcm文件，是否成功：" + pcmFile.exists());
            File wavFile = new File(wavFilePath);
            if (wavFile.exists()) {
                wavFile.delete();
            }

            // 写数据入文件
            rawOutputStream = new FileOutputStream(pcmFile);
            bufferedOutputStream = new BufferedOutputStream(rawOutputStream);
            dataOutputStream = new DataOutputStream(bufferedOutputStream);
            instance.isRecording = true;
            isSilent = true;

            // The loop ends when stopRecording clears isRecording or replaces recordThread, so a
            // stale thread exits even after a new take has set isRecording again.
            while (instance.isRecording && instance.recordThread == Thread.currentThread()) {
                if (audioRecord == null) {
                    AppUtils.saveLog("audioRecord is null");
                    break;
                }
                // A NullPointerException from read ends the take the same way as a stop.
                int bufferReadResult = 0;
                try {
                    bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
                } catch (NullPointerException e) {
                    if (buffer == null) {
                        Logger2.debug("SoundMeter", "buffer==null");
                    }
                    if (instance.audioRecord == null) {
                        Logger2.debug("SoundMeter", "audioRecord==null");
                    }
                    instance.isRecording = false;
                    break;
                }

                for (int i = 0; i < bufferReadResult; i++) {
                    if (dataOutputStream != null) {
                        // Only the samples actually read are written, two bytes each via
                        // shortToBytes.
                        dataOutputStream.write(shortToBytes(buffer[i]));
                    }
                }
                double v = 0;
                for (int i = 0; i < buffer.length; i++) {
                    v += buffer[i] * buffer[i];
                }
                // This is 10·log10 of the mean square. For a full buffer with every sample at ±100
                // the mean square is 10000, giving 40 dB, which getVolume reports as 4. Any level
                // above 0 dB, meaning a mean square above 1, marks the take as not silent.
                volumeLevel = 10 * Math.log10(v / bufferReadResult);
                hasSignal = true;
                if(volumeLevel > 0) {
                    isSilent = false;
                }
            }
            if(isSilent) {
                if(pcmFile.exists()) {
                    pcmFile.delete();
                }
            }
            Logger2.debug("SoundMeter", "stopRecording:" + System.currentTimeMillis());
            recordStopTime = System.currentTimeMillis();

            // stop and release
            if (instance.audioRecord != null) {
                // stop() is only called while the recorder is still recording, but release() frees
                // the native recorder in either case.
                int recordingState = audioRecord.getRecordingState();
                if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    instance.audioRecord.stop();
                }
                instance.audioRecord.release();
                instance.audioRecord = null;
            }
        } catch (IllegalStateException e) {
            AppUtils.saveLog("Failed to recording pcm File:" + e.getMessage());
            // Each failure is logged and reported through onError; the cleanup below still runs
            // afterwards.
            callback.onError();
        } catch (IOException e) {
            AppUtils.saveLog("Failed to recording pcm File:" + e.getMessage());
            callback.onError();
        } catch (Exception e) {
            AppUtils.saveLog("Failed to recording pcm File:" + e.getMessage());
            callback.onError();
        }
        try {
            // This cleanup runs after both success and failure. Closing the outermost stream first
            // flushes the buffered bytes to the file before the lower streams close.
            if (instance.audioRecord != null) {
                instance.audioRecord.release();
                instance.audioRecord = null;
            }
            if (dataOutputStream != null) {
                dataOutputStream.close();
                dataOutputStream = null;
            }

            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
                bufferedOutputStream = null;
            }

            if (rawOutputStream != null) {
                rawOutputStream.close();
                rawOutputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Little-endian, low byte first: 0x1234 gives {0x34, 0x12} and -1 gives {0xFF, 0xFF}.
     */
    public byte[] shortToBytes(short s) {
        byte[] bytes = new byte[2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (s & 0x00ff);
            s = (short) (s >> 8);
        }
        return bytes;
    }

    // 停止录音，返回有效的录音文件是否存在
    public boolean stopRecording() {
        if (null == instance) {
            Logger2.debug("SoundMeter", "stop() false");
            return false;
        }
        boolean wasRecording = false;
        if (null != instance.recordThread
                && instance.recordThread.isAlive()) {
            // Clearing recordThread and isRecording makes the loop exit after its current read.
            // join then waits until the file is closed, except when called from the record thread
            // itself, which would otherwise wait on itself.
            RecordThread stoppedThread = instance.recordThread;
            instance.recordThread = null;
            instance.isRecording = false;
            recordStopTime = System.currentTimeMillis();
            wasRecording = true;
            if (stoppedThread != Thread.currentThread()) {
                try {
                    stoppedThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the method then goes on without waiting.
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (null == pcmFilePath) {
            Logger2.debug("SoundMeter", "stop() pcmFilePath==null");
            return false;
        }
        // For '..._12345.pcm' the text between the last underscore and the 4-character '.pcm' is
        // 12345. Using the last underscore keeps this right even when the user id contains
        // underscores.
        int indexOfLastUnderLine = pcmFilePath.lastIndexOf("_");
        // Strips ".pcm" (4 chars) and parses the start millis after the last underscore. This
        // needs a callback, and it fires only when a running take is stopped.
        if (wasRecording) {
            callback.onFinish(Long.parseLong(pcmFilePath.substring(indexOfLastUnderLine + 1, pcmFilePath.length() - 4)));
        }

        File pcmFile = new File(pcmFilePath);
        // Returns true only for a non-silent, non-empty file; any other file is deleted. When no
        // take is running, this still checks the previous take's file and isSilent flag.
        if (!isSilent && pcmFile.exists() && pcmFile.length() > 0) {
            Logger2.debug("SoundMeter", "stop() 语音文件存在" + pcmFilePath);
            return true;
        }
        if (pcmFile.exists()) {
            pcmFile.delete();
        }
        Logger2.debug("SoundMeter", "stop() 语音文件不存在");
        return false;
    }

    /* 获取平均音量 */
    public double getVolume() {
        // Scales the last buffer's dB level by 1/10, so 40 dB gives 4.
        return volumeLevel / 10;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }
}
