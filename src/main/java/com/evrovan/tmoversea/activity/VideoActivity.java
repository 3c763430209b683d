/*
 * Full-screen video player for a path or URL passed as "Path", with auto-hiding top and bottom
 * control bars, a seek bar, action sheets for saving or deleting, and a routine that saves the
 * video to the album. onCreate reads the intent extras, binds the views with the play button
 * disabled, and attaches the prepared, completion and seek listeners only when a path was given.
 * One Handler, created in initData, runs the three-second hide timer and receives the toasts and
 * album refreshes posted by downloadVideo. Leaving goes through goBack, which for pageFrom 1
 * returns the deleted items and storage figure to the caller.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dialog.ActionSheet;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.gallery.MediaLoader;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity implements OnClickListener, OnTouchListener {

	private RelativeLayout rootLayout;
	VideoView videoView;
	ImageView playPauseButton;
	ProgressBar loadingSpinner;
	TextView durationView;
	private TextView currentTimeView;
	SeekBar seekBar;
	private RelativeLayout topBar;
	private LinearLayout bottomBar;

	int reservedA;
	int reservedB;
	int reservedC;
	int reservedD;

	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
	 */
	Handler handler;
	ProgressDialog loadingDialog;
	String videoPath;
	long feedId;
	private final String logTag = "VideoActivity";
	int pageFrom;
	String babyId;
	String videoItemId;
	boolean isSaving = false;
	/**
	 * Returned to the caller under "deleteItems" by returnToCloudAlbum.
	 */
	List<GalleryImage> deletedItems = new ArrayList<GalleryImage>();
	/**
	 * Returned under "storage_used"; stays an empty string unless set elsewhere.
	 */
	String storageUsed = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zoom-in on entry pairs with the zoom-out set in finish.
		overridePendingTransition(R.anim.zoomin, R.anim.none);
		setStatusBarVisibility(View.GONE);
		setContentView(R.layout.activity_video);
		initData();
		bindViews();
		setupListeners();
	}

	private void initData() {
		handler = new Handler();
		feedId = this.getIntent().getLongExtra("FeedId", 0);
		videoPath = this.getIntent().getStringExtra("Path");
		pageFrom = getIntent().getIntExtra("pageFrom", 0);
		videoItemId = getIntent().getStringExtra("videoItemId");
		babyId = getIntent().getStringExtra("baby_Id");
		// Must exist before setupListeners, whose showControls call schedules this runnable.
		hideControlsRunnable = new HideControlsRunnable(this);
	}

	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		videoView = (VideoView) findViewById(R.id.gallery_video_surface);
		loadingSpinner = (ProgressBar) findViewById(R.id.loading_spinner);
		playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
		playPauseButton.setEnabled(false);
		currentTimeView = (TextView) findViewById(R.id.current_progress);
		durationView = (TextView) findViewById(R.id.duration);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		// Created once here and shown by saveToAlbum while a save thread runs.
		loadingDialog = new ProgressDialog(VideoActivity.this);
		loadingDialog.setMessage(getString(R.string.wait_for_operation));
		topBar = (RelativeLayout) findViewById(R.id.photo_preview_top_layout);
		bottomBar = (LinearLayout) findViewById(R.id.photo_preview_bottom_layout);
	}

	private void setupListeners() {
		rootLayout.setOnTouchListener(this);
		// Without a path, no prepared, completion or seek listeners are attached, but the touch
		// and long-click handlers and the controls are still set up.
		if (!AppUtils.isBlank(videoPath)) {
			loadVideoInfo();
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
			videoView.setOnCompletionListener(new VideoCompletionListener(this));
			seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		}

		rootLayout.setOnLongClickListener(new VideoLongClickListener(this));
		bottomBar.setOnTouchListener(new VideoTouchListener(this));
		showControls();
	}

	private void loadVideoInfo() {
		MediaLoader.getInstance().loadVideoThumbnail(videoPath, null, 0, 0, true, this,
				new VideoLoadCallback(this));
	}

	/**
	 * Copies the response body of urlStr into the file at path in 2048-byte chunks, closes the
	 * streams, and posts an AlbumRefreshRunnable with the file's absolute path. Returns the file,
	 * or null when external storage is not mounted or any exception occurs; both cases post the
	 * unmount toast. It performs blocking network I/O, which Android rejects on the main thread.
	 */
	public File downloadVideo(String urlStr, String path, Handler handler) {
		File file = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				URL url = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.getContentLength();
				InputStream is = conn.getInputStream();
				file = new File(path);
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[2048];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
				}

				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
				// Reached only after the whole stream has been written and closed.
				String fileName = file.getAbsolutePath();
				this.handler.post(new AlbumRefreshRunnable(this, fileName));

			} else {
				postUnmountToast();
				file = null;
			}

		} catch (Exception e) {
			// Any failure, such as a bad URL, a network error or a write error, is reported with
			// the same toast as unmounted storage.
			postUnmountToast();
			file = null;
		}

		return file;
	}

	private void postUnmountToast() {
		// Posting through the handler shows the toast on the main thread whichever thread called
		// downloadVideo.
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(VideoActivity.this, getString(R.string.unmount_sdcard), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The label and the seek bar both take the same millisecond position, so the seek bar's
	 * maximum must be in milliseconds as well.
	 */
	final void updateProgress() {
		if (videoView.isPlaying()) {
			playPauseButton.setImageResource(R.drawable.video_bg_pause);
		} else {
			playPauseButton.setImageResource(R.drawable.video_bg_play);
		}
		currentTimeView.setText(DateUtils.formatMinuteSecond(videoView.getCurrentPosition()));
		seekBar.setProgress(videoView.getCurrentPosition());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inc_preview_back_layout:
			goBack();
			break;
		case R.id.inc_preview_back:
			goBack();
			break;
		case R.id.play_pause_button:
			// Pausing releases the music launcher, while starting stops music first, then starts
			// the video and a progress thread.
			if (videoView.isPlaying()) {
				MusicLauncher.releaseMusic();
				videoView.pause();
			} else {
				MusicLauncher.stopMusic();
				videoView.start();
				startProgressUpdates();
			}
			break;
		default:
			break;
		}
	}

	Runnable hideControlsRunnable;

	final void startProgressUpdates() {
		// A new thread is started on every call.
		new Thread(new VideoProgressRunnable(this)).start();
	}

	private void showControls() {
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		scheduleHideControls();
	}

	final void hideControls() {
		topBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}

	/**
	 * Removing before posting keeps at most one pending hide, so each showControls restarts the
	 * 3000 ms count: shown at 0 s and again at 2 s, the bars hide at 5 s.
	 */
	final void scheduleHideControls() {
		handler.removeCallbacks(hideControlsRunnable);
		handler.postDelayed(hideControlsRunnable, 3000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (topBar.getVisibility() == View.VISIBLE) {
				hideControls();
			} else {
				showControls();
			}
			break;
		}
		// Returning false lets the view's own touch handling continue, which the long-click
		// listener on rootLayout relies on.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicLauncher.releaseMusic();
	}

	public void showOptionsMenu() {

		// Offers save and delete; SaveMenuListener receives the chosen index.
		ActionSheet as = new ActionSheet(this);
		as.setTitle(getString(R.string.cancel));
		as.addButtons(getString(R.string.local_save), getString(R.string.delete_video));
		as.setItemClickListener(new SaveMenuListener(this));
		as.setCancelable(true);
		as.show();

	}

	public void showSaveMenu() {
		ActionSheet as = new ActionSheet(this);
		as.setTitle(getString(R.string.cancel));
		as.addButtons(new String[] { getString(R.string.local_save) });
		as.setItemClickListener(new ShareMenuListener(this));
		as.setCancelable(true);
		as.show();
	}

	/**
	 * Needs available storage above 0. If videoPath names an existing local file, or the target
	 * file already exists, it only reports that path as saved; otherwise it shows the wait dialog
	 * and copies on a new SaveVideoRunnable thread. A URL in videoPath never exists as a File, so
	 * it falls through to the target check.
	 */
	public void saveToAlbum(String targetPath) {
		StatsReporter.reportClick("videoplayer", "videosavealbum");
		if (AppUtils.getAvailableStorageSize() > 0) {
			File destinationFile = new File(videoPath);
			if (!destinationFile.exists()) {
				File targetFile = new File(targetPath);
				if (!targetFile.exists()) {
					loadingDialog.show();
					final String stringPath = targetFile.getAbsolutePath();
					new Thread(new SaveVideoRunnable(this,stringPath)).start();
				} else {
					Toast.makeText(this,
							getString(R.string.save_image_successfully) + targetFile.getAbsolutePath(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						getString(R.string.save_image_successfully) + destinationFile.getAbsolutePath(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.no_enough_storage), Toast.LENGTH_SHORT).show();
		}

	}

	public void confirmDelete(GalleryImage mItem) {
		// VideoDeleteCallback receives the item to delete and handles the dialog's buttons.
		VideoDeleteCallback itemListener = new VideoDeleteCallback(this,mItem);
		DialogUtils.showStringDialog(this, getString(R.string.delete_dialog_title),
				getString(R.string.dialog_message_delete_baby_movie), getString(R.string.cancel),
				getString(R.string.delete_btn), itemListener,1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed = false;
		// The back key is consumed and routed through goBack so a pageFrom 1 caller still receives
		// its result; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			pressed = true;
		} else {
		}

		return pressed ? true : super.onKeyDown(keyCode, event);
	}

	public void goBack() {
		// Only pageFrom 1 sets a result; any other caller gets a plain finish.
		if (pageFrom == 1) {
			returnToCloudAlbum();
		} else {
			finish();
		}

	}

	public void returnToCloudAlbum() {
		Intent intent = new Intent();
		// The list is cast to Serializable to use the Serializable overload of putExtra.
		intent.putExtra("deleteItems", (Serializable) deletedItems);
		intent.putExtra("storage_used", storageUsed);
		// setResult must come before finish for the caller to receive the data.
		this.setResult(Activity.RESULT_OK, intent);
		finish();
		Logger2.debug(logTag, "goBack2CloudAlbum");
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding finish applies the zoom-out exit animation on every path that closes the
		// activity.
		overridePendingTransition(R.anim.none, R.anim.zoomout);
	}

}
