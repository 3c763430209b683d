/*
 * Records a custom alarm ring by press-and-hold on a microphone button. A touch down inside the
 * button starts SoundRecorder, a one-second timer and volume updates. Dragging above the bottom
 * bar marks the recording for cancel. On release the clip is deleted if it was cancelled, silent
 * or under a second; otherwise the recording is finished through delayed tasks. A finished
 * recording reaches the caller through finishWithRecording with result code 20. touchState follows
 * the gesture, and recorderRunning keeps start and stop paired.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.SoundRecorder;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmRecordRingDialogActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AlarmRecordRingDialogActivity.class.getSimpleName();

    /**
     * Set when a release came with no signal or under one second of audio.
     */
    boolean tooShort = false;
    /**
     * 1 before a press, 2 while recording, -1 after a release.
     */
    int touchState = 1;
    Handler handler = new Handler();
    ImageView volumeIcon;
    TextView promptText;
    TextView talkingText;
    ImageView micButton;
    View recordingMask;
    LinearLayout recordingLayout;
    private LinearLayout bottomLayout;
    LinearLayout hintLayout;
    LinearLayout cancelLayout;
    LinearLayout firstLayout;
    LinearLayout secondLayout;
    TextView hintText;

    SoundRecorder recorder;
    long startTime;
    long endTime;
    /**
     * Reset to 0 by stopTimer and finishWithRecording.
     */
    int elapsedSeconds = 0;
    Handler timerHandler = null;
    boolean recordingActive = false;
    /**
     * Guard that lets startRecording and stopRecording each run only once per recording.
     */
    private boolean recorderRunning = false;
    String fileName;
    private Timer timer;
    private TimerTask timerTask;
    AppPreferences session = AppPreferences.getInstance();

    Runnable dismissTask = new DismissTask(this);
    Runnable cancelTask = new CancelTask(this);
    /**
     * volumeUpdater is posted 300 ms after each start.
     */
    Runnable volumeUpdater = new VolumeUpdateTask(this);

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_alarm_record_ring_dialog);
        // The title bar is hidden, and the right button is set but kept hidden.
        setTitleBarVisibility(View.GONE);
        setRightButton(R.mipmap.qrcode_solid, View.GONE);
        initViews();
        initHandler();
    }

    /**
     * 初始化界面对象
     */
    public void initViews() {
        talkingText = (TextView) findViewById(R.id.talking_text);
        volumeIcon = (ImageView) findViewById(R.id.volume_icon);
        recordingMask = findViewById(R.id.recording_mask);
        bottomLayout = (LinearLayout) findViewById(R.id.linear_mav);
        promptText = (TextView) findViewById(R.id.talking_prompt);

        hintLayout = (LinearLayout) findViewById(R.id.linear002);
        recordingLayout = (LinearLayout) findViewById(R.id.linear003);


        cancelLayout = (LinearLayout) findViewById(R.id.linear005);

        firstLayout = (LinearLayout) findViewById(R.id.linear007);

        secondLayout = (LinearLayout) findViewById(R.id.linear009);
        cancelLayout = (LinearLayout) findViewById(R.id.linear005);
        hintText = (TextView) findViewById(R.id.hint);

        // Uses the shared recorder instance and points its callback at this screen.
        recorder = SoundRecorder.getInstance();
        recorder.setCallback(new RecorderCallback(this));
        micButton = (ImageView) findViewById(R.id.mav_image);
        micButton.setOnTouchListener(new MicTouchListener(this));
    }

    /**
     * 初始化定时任务
     */
    public void initHandler() {
        timerHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsReporter.onPageStart("talking");
        // Only warns here; onTouchEvent refuses to record while no storage is free.
        if (AppUtils.getAvailableStorageSize() <= 0) {
            Toast.makeText(this, getString(R.string.first_recording), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsReporter.onPageEnd("talking");
        // Leaving the screen ends any recording in progress and restores the idle prompt.
        stopRecording();
        promptText.setText(R.string.short_prompt);
    }

    /**
     * 开始定时
     */
    private void startTimer() {
        // A cancelled TimerTask cannot be scheduled again, so any existing task is cancelled and a
        // fresh one is scheduled. It first fires after 1000 ms and then every 1000 ms.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new RecordTimerTask(this);
        }
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timerTask = new RecordTimerTask(this);
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * 停止定时
     */
    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is nulled and startTimer builds a new
            // one next time.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        elapsedSeconds = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mav_image:
                break;
            default:
                break;
        }
    }

    /**
     * 触碰事件
     *
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Without external storage or free space, the event is neither handled nor passed to
        // super, and false is returned.
        if (!Environment.getExternalStorageDirectory().exists()) {
            Toast.makeText(this, getString(R.string.no_sdcard),
                    Toast.LENGTH_LONG).show();
        } else if (AppUtils.getAvailableStorageSize() <= 0) {
            Toast.makeText(this, getString(R.string.cannot_record),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Window positions: top and left of the mic button, and bottom as the top edge of the
            // bottom bar, which is the cancel boundary.
            int[] location = new int[2];
            micButton.getLocationInWindow(location);
            final int top = location[1];
            final int left = location[0];
            int[] bl = new int[2];
            bottomLayout.getLocationInWindow(bl);
            final int bottom = bl[1];
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger2.error("#1", "ACTION_DOWN");
                // A press only starts recording from the ready state; in state -1 it is ignored.
                if (touchState == 1) {
                    Logger2.error("ACTION_DOWN", "ACTION_DOWN , flag=1");
                    if (!Environment.getExternalStorageDirectory().exists()) {
                        Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                        return result;
                    } else {
                        File path = new File(AppGlobals.soundDir);
                        if (!path.exists()) {
                            // mkdir creates only the last directory of soundDir.
                            path.mkdir();
                        }
                        // Hit test on the mic button: strictly past its top and left edges, up to
                        // and including its bottom and right edges. A press outside closes the
                        // screen.
                        if (event.getY() > top && event.getY() <= top + micButton.getHeight() && event.getX() > left && event.getX() <= left + micButton.getWidth()) {
                            talkingText.setTextColor(R.color.wechat_icon_green);
                            micButton.setImageResource(R.mipmap.push_talk_started);
                            recordingMask.setVisibility(View.VISIBLE);
                            promptText.setText(R.string.recording_prompt);
                            recordingLayout.setVisibility(View.VISIBLE);
                            hintLayout.setVisibility(View.GONE);
                            cancelLayout.setVisibility(View.GONE);
                            firstLayout.setVisibility(View.GONE);
                            handler.postDelayed(new DelayedStartTask(this), 100);
                            touchState = 2;
                            // Replaced on release by the recorder's own recordStartTime.
                            startTime = System.currentTimeMillis();
                            startRecording();// 开启真实地录音
                            Logger2.error(TAG, "开启录音，flag=2");
                        } else {
                            finish();
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && touchState == 2) {
                Logger2.error("ACTION_UP", "ACTION_UP");
                if (touchState == 2) {
                    Logger2.error("ACTION_UP", "ACTION_UP , flag = 2");
                    // The flag tells whether the recorder reported a clean stop; it decides below
                    // between finishing and asking to record again.
                    boolean flagOfStopRecord = stopRecording();
                    // A release above the bottom bar's top edge counts as cancel, and the clip is
                    // deleted.
                    if (event.getY() < bottom) {
                        promptText.setText(R.string.short_prompt);
                        startTime = recorder.recordStartTime;
                        // The file name is rebuilt from the user id and the recorder start time
                        // plus the suffix, so the deletion targets that recording.
                        fileName = session.getUserId() + "_" + startTime + AppGlobals.amrIniSuffix;
                        File filedata = new File(AppGlobals.soundDir + fileName);
                        if (filedata.exists()) {
                            Logger2.error("delete", "时间太短delete pcm");
                            filedata.delete();
                        }
                    } else {
                        Logger2.error("ACTION_UP", "flag = 2，在按钮上手指弹起");
                        startTime = recorder.recordStartTime;// 记录开始录音的时间
                        fileName = session.getUserId() + "_" + recorder.recordStartTime + AppGlobals.amrIniSuffix;
                        endTime = System.currentTimeMillis();
                        // Whole seconds, truncated. Example: 1800 ms gives 1 and passes, while 900
                        // ms gives 0 and counts as too short.
                        int recordTime = (int) ((endTime - startTime) / 1000);
                        if (!recorder.hasSignal || recordTime < 1) {
                            tooShort = true;
                            File file = new File(AppGlobals.soundDir + fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            recordingLayout.setVisibility(View.GONE);
                            hintLayout.setVisibility(View.GONE);
                            cancelLayout.setVisibility(View.VISIBLE);
                            // The cancel layout stays visible until DelayedResetTask runs 500 ms
                            // later.
                            handler.postDelayed(new DelayedResetTask(this), 500);
                        } else {
                            promptText.setText(R.string.short_prompt);
                            if (flagOfStopRecord) {
                                Logger2.error("###", "手指正常弹起后录制完成stop,更新界面并send");
                                handler.postDelayed(new DelayedStopTask(this), 100);
                            } else {
                                // After an unclean stop the recording is reset and the user is
                                // asked through the confirm dialog.
                                resetRecording();
                            }
                        }
                    }
                    // Setting -1 blocks new presses until touchState is set back.
                    // DelayedCleanupTask runs 600 ms later.
                    touchState = -1;
                    handler.postDelayed(new DelayedCleanupTask(this), 600);
                } else {
                    stopRecording();
                    promptText.setText(R.string.short_prompt);
                    startTime = recorder.recordStartTime;// 记录开始录音的时间
                    fileName = session.getUserId() + "_" + startTime + AppGlobals.amrIniSuffix;
                    File file = new File(AppGlobals.soundDir + fileName);
                    if (file.exists() && touchState != 1 && touchState != 3) {
                        file.delete();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchState == 2) {
                // Same cancel zone as on release: above the bottom bar's top edge.
                if (event.getY() < bottom) {
                    volumeIcon.setImageResource(R.mipmap.recorder_cancel);
                    // The tag records which icon is showing, cancel or recording.
                    volumeIcon.setTag("cancel");
                    promptText.setText(R.string.cancel_prompt);
                } else {
                    volumeIcon.setImageResource(R.mipmap.dialog_recording_1);
                    volumeIcon.setTag("recording");
                    promptText.setText(R.string.recording_prompt);
                }
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 消失弹出框，并把语音数据和铃声发送到设置页面
     *
     * @param fileNameWithPath 文件路径
     * @param time             铃声时间
     */
    void finishWithRecording(String fileNameWithPath, long time) {
        // The caller receives result code 20 with the ring length in ringtime and the file in
        // amrpath.
        elapsedSeconds = 0;
        Intent returnIntent = new Intent(this, AlarmRingActivity.class);
        returnIntent.putExtra("ringtime", time);
        returnIntent.putExtra("amrpath", fileNameWithPath);
        setResult(20, returnIntent);
        finish();
    }

    private void startRecording() {
        if (!recorderRunning) {
            recorder.startRecording();
            recordingActive = true;
            handler.postDelayed(volumeUpdater, 300);
            // If the recorder left recordStartTime at 0, it is set here so the file name and
            // duration have a start.
            if (recorder.recordStartTime == 0) {
                recorder.recordStartTime = System.currentTimeMillis();
            }
            startTimer();
            recorderRunning = true;
        }
    }

    /**
     * Stops recording.
     */
    final boolean stopRecording() {
        // Returns false without touching the recorder when nothing is running, so calls from both
        // onPause and release do nothing the second time. ReleaseTask follows 50 ms after a stop.
        boolean flag = false;
        if (recorderRunning) {
            stopTimer();
            flag = recorder.stopRecording();
            recordingActive = false;
            handler.postDelayed(new ReleaseTask(this), 50);
            recorderRunning = false;
        }
        return flag;
    }

    /**
     * 根据声音更新图标
     * @param volume 声音大小
     */
    void updateVolumeIcon(double volume) {
        Logger2.error(TAG, "语音分贝：" + (int) volume);
        // The volume is truncated and mapped in pairs: 0–1 to image 1 and so on up to 10–11 to
        // image 6. Anything else, including negatives and 12 or more, gives image 7. Example: 4.7
        // becomes 4, which gives image 3.
        int v = (int) volume;
        switch (v) {
            case 1:
            case 0:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_1);
                break;
            case 2:
            case 3:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_2);
                break;
            case 5:
            case 4:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_3);
                break;
            case 6:
            case 7:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_4);
                break;
            case 8:
            case 9:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_5);
                break;
            case 10:
            case 11:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_6);
                break;
            default:
                volumeIcon.setImageResource(R.mipmap.dialog_recording_7);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    final void endRecordingDelayed() {
        // EndRecordingTask is posted before the stop, so it runs 600 ms after the recording has
        // stopped.
        handler.postDelayed(new EndRecordingTask(this), 600);
        stopRecording();
    }

    /**
     * 重新录制
     */
    final void resetRecording() {
        // Calls the recorder's stop directly, whatever recorderRunning says. It zeroes both times
        // so the next startRecording sets a fresh start through its fallback.
        stopTimer();
        recorder.stopRecording();
        recorderRunning = false;
        recordingActive = false;
        recorder.recordStartTime = recorder.recordStopTime = 0;
        showConfirmDialog();
    }

    @SuppressLint("InflateParams")
    final void showConfirmDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        if (this != null && dlg != null) {
            // The dialog is shown before its content is replaced, and both buttons get the dialog
            // so they can dismiss it.
            dlg.show();
            Window window = dlg.getWindow();
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.tag_confirm_dialog, null);
            TextView hintMessage = (TextView) dialogView.findViewById(R.id.hint_message);
            hintMessage.setText(R.string.dialog_message);
            window.setContentView(dialogView);
            TextView cancelText = (TextView) window.findViewById(R.id.tipDialog_cancel);
            cancelText.setText(getString(R.string.cancel));
            cancelText.setOnClickListener(new ConfirmDialogCancelClick(this, dlg));
            TextView okText = (TextView) window.findViewById(R.id.ok_text);
            okText.setText(getString(R.string.yes));
            okText.setOnClickListener(new ConfirmDialogOkClick(this, dlg));
        }
    }
}
