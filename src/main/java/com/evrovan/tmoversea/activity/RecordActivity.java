/*
 * Records a video of up to 60 seconds from the first back-facing camera into a timestamped MP4 in
 * the app's video directory, then hands the file to PublishActivity. The surface callbacks own the
 * camera: surfaceCreated opens it and starts the preview, and surfaceDestroyed releases it. The
 * record button's tag moves between "stop" (idle) and "start" (recording). startRecording lends
 * the unlocked camera to a MediaRecorder and starts a one-second Timer. stopRecording and
 * finishRecording cancel that timer and release the recorder, and onStop and surface destruction
 * both call stopRecording.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.cut.CameraSizeUtils;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_record);
		setTitleBarVisibility(View.GONE);
		handler = new Handler();
		FileUtils.makeDirs(AppGlobals.videoDir);
		// videoPath is fixed when the instance is built, so any file already at that path is
		// removed before recording writes there.
		File file = new File(videoPath);
		if (file.exists()) {
			file.delete();
		}
		initViews();
		StatsReporter.reportIn("videorecord");
	}

	private void initViews() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		recordButton = (ImageView) findViewById(R.id.togglebtn_video);
		timerText = (TextView) findViewById(R.id.countdown);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer type is what older platform versions need for a camera preview surface;
		// newer ones set it automatically and ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		adjustSurfaceSize();
	}

	private void adjustSurfaceSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		viewWidth = displayMetrics.widthPixels;
		// The surface becomes a 3:4 portrait box spanning the screen width, using integer
		// division: a 1080-pixel-wide screen gives 1080 * 640 / 480 = 1440 pixels high.
		viewHeight = (viewWidth * 640) / 480;
		surfaceHolder.setFixedSize(viewWidth, viewHeight);

		ViewGroup.LayoutParams surfaceLayoutParams = surfaceView.getLayoutParams();
		surfaceLayoutParams.width = (int) Math.ceil(viewWidth);
		surfaceLayoutParams.height = (int) Math.ceil(viewHeight);
		surfaceView.setLayoutParams(surfaceLayoutParams);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Opening the camera here ties its lifetime to the preview surface, which
			// surfaceDestroyed ends.
			int cameraId = findCameraId();
			camera = Camera.open(cameraId);
			cameraOrientation = calculateDisplayOrientation(this, cameraId, camera);
			camera.setPreviewDisplay(holder);
			final Camera.Parameters parameters = camera.getParameters();
			List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
			//在手机建议的摄像头长度和宽度正好与因为设置旋转速将长度与宽度对调问题,不能直接把viewWidth,viewHeight作为length,height参数传入
			if (cameraOrientation == 90 || cameraOrientation == 270) {
				previewSize = CameraSizeUtils.getOptimalSize(sizes, viewHeight, viewWidth);
			} else {
				previewSize = CameraSizeUtils.getOptimalSize(sizes, viewWidth, viewHeight);
			}
			// The high-quality profile only carries the size: its frame width and height are
			// replaced with the chosen preview size before being applied to the parameters.
			CamcorderProfile videoProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
			videoProfile.videoFrameWidth = previewSize.width;
			videoProfile.videoFrameHeight = previewSize.height;
			parameters.setPreviewSize(videoProfile.videoFrameWidth, videoProfile.videoFrameHeight);
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			camera.setDisplayOrientation(cameraOrientation);
			camera.setParameters(parameters);
			camera.startPreview();
			camera.cancelAutoFocus();
		} catch (Exception ex) {
			// Releases the camera and clears the field, so later teardown skips it.
			if (camera != null) {
				camera.release();
				camera = null;
			}
			Toast.makeText(this, R.string.camrea_open_failed, Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recording stops before the camera is touched, because the recorder holds the unlocked
		// camera. lock then takes the camera back before the preview stops and the camera is
		// released.
		timerText.setText("00:00:00");
		stopRecording();
		holder.removeCallback(this);
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.lock();
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.togglebtn_video: {
				// The tag gives the current state. startRecording sets "start", so a tap while
				// recording finishes. stopRecording sets "stop", so a tap while idle starts. The
				// button is disabled first so a second tap cannot arrive during the switch.
				if(recordButton.getTag().toString().equals("start")) {
					StatsReporter.reportClick("videorecord", "videoendrecord");
					recordButton.setEnabled(false);
					finishRecording();
				} else if(recordButton.getTag().toString().equals("stop")) {
					StatsReporter.reportClick("videorecord", "videostartrecord");
					recordButton.setEnabled(false);
					startRecording();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StatsReporter.reportClick("videorecord", "videocancelrecord");
	}

	private void startRecording() {
		recordButton.setTag("start");
		recordButton.setImageResource(R.drawable.camera_stop);
		elapsedSeconds = 0;
		mediaRecorder = new MediaRecorder();
		if(camera != null) {
			// The camera must be unlocked before MediaRecorder can use it; it is locked again on
			// failure or when the surface goes away.
			camera.unlock();
			mediaRecorder.setCamera(camera);
		}
		// video
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		// A 90 or 270 degree camera gives a landscape sensor frame, so the size is 640 by 480 and
		// the orientation hint below rotates playback; otherwise the size is 480 by 640.
		if (cameraOrientation == 90 || cameraOrientation == 270) {
			mediaRecorder.setVideoSize(640, 480);
		} else {
			mediaRecorder.setVideoSize(480, 640);
		}
		mediaRecorder.setVideoFrameRate(30);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setVideoEncodingBitRate(1048576);
		// set output file
		mediaRecorder.setOutputFile(videoPath);
		// The recorder stops itself after 60 000 ms, and the platform reports reaching that limit
		// through the info listener set after start.
		mediaRecorder.setMaxDuration(60 * 1000);
		mediaRecorder.setOrientationHint(cameraOrientation);

		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			// The timer starts only after start() succeeds. If prepare or start throws, the recorder
			// is released and the button returns to idle.
			startTimer();
			mediaRecorder.setOnInfoListener(new RecorderCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			stopRecording();
			if (camera != null) {
				camera.lock();
			}
			recordButton.setEnabled(true);
			Toast.makeText(this, R.string.video_record_fail, Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecording() {
		// Called to abort and during teardown, so the timer and the recorder are each checked for
		// null; with neither present it only resets the button to idle.
		recordButton.setTag("stop");
		recordButton.setImageResource(R.drawable.camera);
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(mediaRecorder != null) {
			// stop() throws if nothing was recorded yet. The recorder is released either way.
			try {
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.stop();
			} catch (Exception ex) {
				Logger2.info("mediaRecorder stop failed");
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	final void showDiscardDialog() {
		// Any recording is stopped before the discard prompt appears, and the confirm handler is
		// given this activity.
		stopRecording();
		ConfirmDialogOkClick okClick = new ConfirmDialogOkClick(this) ;
		DialogUtils.showDualTextDialog(this, getString(R.string.confirm_to_discard), getString(R.string.discard), okClick);
	}

	void finishRecording() {
		// Reached from the button only when the tag is "start", which startRecording sets before
		// the timer and recorder exist.
		recordButton.setTag("stop");
		recordButton.setImageResource(R.drawable.camera);
		timer.cancel();
		timer = null;
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		File file = new File(videoPath);
		if (file.exists()) {
			// A media-scan intent for the file goes out through the local broadcast manager. Then
			// the single path and the value 3 go to PublishActivity, and this screen closes. If no
			// file was written, a failure toast shows and the screen stays open.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("content://" + videoPath)));
			ArrayList<String> filePaths = new ArrayList<String>();
			filePaths.add(videoPath);
			PublishActivity.start(this, filePaths, 3);
			finish();
		} else {
			Toast.makeText(RecordActivity.this, getString(R.string.video_record_fail), Toast.LENGTH_SHORT).show();
		}
	}

	private void startTimer() {
		// The null check stops a second start from scheduling a second timer. The task first runs
		// one second after start and then every second, on the Timer's own thread.
		if (timer == null) {
			VolumeUpdateTask task = new VolumeUpdateTask(this);
			timer = new Timer();
			timer.schedule(task, 1000, 1000);
		}
	}

	/**
	 * Turns whole seconds into "00:mm:ss". For example, 5 gives "00:00:05", and 75 gives 75 / 60 =
	 * 1 minute and 75 % 60 = 15 seconds, "00:01:15".
	 */
	String formatDuration(int elapseTime) {
		String minuts = "00";
		String seconds = "00";
		if (elapseTime < 60) {
			seconds = elapseTime < 10 ? "0" + elapseTime : "" + elapseTime;
		} else if (elapseTime >= 60 && elapseTime < 60 * 60) {
			minuts = elapseTime / 60 < 10 ? "0" + elapseTime / 60 : ""
					+ elapseTime / 60;
			seconds = elapseTime % 60 < 10 ? "0" + elapseTime % 60 : ""
					+ elapseTime % 60;
		}
		return "00:" + minuts + ":" + seconds;
	}

	@Override
	protected void onStop() {
		super.onStop();
		timerText.setText("00:00:00");
		// Leaving the screen stops any recording and resets the timer text, even when the surface
		// itself survives.
		stopRecording();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatsReporter.reportOut("videorecord");
	}
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	ImageView recordButton;
	TextView timerText;
	Handler handler;
	private Timer timer;
	int elapsedSeconds;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	private int viewWidth;
	private int viewHeight;
	private Camera.Size previewSize;
	private int cameraOrientation;
	/**
	 * Built once per instance from the current time, so each screen instance writes to its own
	 * file name.
	 */
	String videoPath = AppGlobals.videoDir + System.currentTimeMillis() + "_send_video" + ".mp4";


	/**
	 * 寻找后置像头
	 */
	public static int findCameraId()
	{
		// Returns the index of the first back-facing camera, or 0 when no camera faces back or
		// there are no cameras.
		final int num = Camera.getNumberOfCameras();
		Camera.CameraInfo ci = new Camera.CameraInfo();
		int index = 0;
		for (int i = 0; i < num; i++) {
			Camera.getCameraInfo(i, ci);
			if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 展示的图片旋转角度
	 */
	public static int calculateDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		int degrees = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front cameras are mirrored, so the angle is added and then negated. A sensor at 270
			// with rotation 0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// 旋转角度，Preview模式下，镜头方向需要转换
			result = (info.orientation - degrees + 360) % 360;
		}

		return result;
	}
}
