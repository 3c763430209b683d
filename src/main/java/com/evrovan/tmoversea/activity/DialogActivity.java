/*
 * Shows one of three dialog layouts, chosen by the "DialogType" extra. "sos" plays a looping sound
 * and shows a member alert, with an avatar fetched from the message URL. "FeedBack" shows an image
 * with close and click listeners. Any other type shows a message with one button. onCreate reads
 * the extras, binds the views, reads the per-intent values and then builds the layout. onNewIntent
 * re-reads the intent but keeps the existing layout. The media player is created on demand and
 * released in onDestroy.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrovan.plus.SogouPlus;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStackManager;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.evrovan.udp.push.PushManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity{
	/**
	 * Static, so the last message is shared across instances and outlives each one.
	 */
	private static String message;
	private String dialogType;
	private LinearLayout contentLayout;
	private LinearLayout sosInfoLayout;
	private RelativeLayout feedBackLayout;
	private ImageView closeButton;
	private TextView actionButtonText;
	private TextView messageView;
	private TextView contentView;
	private TextView titleView;
	private Button acceptButton;
	private Button rejectButton;
	private SelectableRoundedImageView avatarImage;
	private ChatMsgBean chatMsg;
	private TextView nameView;
	private TextView subtitleView;
	private ImageLoader imageLoader;
	private Bitmap placeholderBitmap;
	private MediaPlayer mediaPlayer;

	String httpUrl;
	private String imageUrl;
	double latitude;
	double longitude;
	boolean removeFlag = false;
	/**
	 * Set from the "forcelogout" extra; when true, handleIntent turns the push service off.
	 */
	boolean forceLogout = false;
	/**
	 * Stays "" when the ext JSON lacks fence_type or fails to parse.
	 */
	String fenceType = "";
	private static String TAG = DialogActivity.class.getSimpleName();
	private ImageView feedBackImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dialog);
		// Touches outside the window don't close it; only the back key or the dialog's own
		// controls do.
		setFinishOnTouchOutside(false);

		initData();
		initViews();
		handleIntent();
		// handleIntent must follow initViews, because it writes into messageView. It must also
		// precede setupDialog, which needs imageUrl for the FeedBack branch.
		setupDialog();
	}

	private void initData() {
		dialogType = getIntent().getStringExtra("DialogType");
		chatMsg = (ChatMsgBean) getIntent().getSerializableExtra("ChatMsgBean");
		ActivityStackManager.getInstance().addActivity(this);
		imageLoader = ImageLoader.getInstance();
		// Decoded once; its pixel size fills in the size placeholders of the avatar URL.
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_thumbnail_map_avatar);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.custom_text);
		actionButtonText = (TextView) findViewById(R.id.button_text);
		contentLayout = (LinearLayout) findViewById(R.id.content_text);
		sosInfoLayout = (LinearLayout) findViewById(R.id.sos_info);
		contentView = (TextView) findViewById(R.id.content);
		avatarImage = (SelectableRoundedImageView) findViewById(R.id.im_func_sos_header);
		avatarImage.setOval(false);
		acceptButton = (Button) findViewById(R.id.sos_accept);
		rejectButton = (Button) findViewById(R.id.sos_reject);
		feedBackLayout = (RelativeLayout) findViewById(R.id.feedBackContent);
		closeButton = (ImageView) findViewById(R.id.close_button);
		feedBackImage = (ImageView) findViewById(R.id.comment_feed);

		nameView = (TextView) findViewById(R.id.name);
		subtitleView = (TextView) findViewById(R.id.sub_title);
	}

	private void setupDialog() {
		if ("sos".equals(dialogType)) {
			playRemindSound();
			contentLayout.setVisibility(View.GONE);
			sosInfoLayout.setVisibility(View.VISIBLE);

			setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			// chatMsg comes from the "ChatMsgBean" extra, so an sos intent must carry it or this
			// dereference fails.
			final String ext = chatMsg.getExt();
			try {
				// fence_type and locate, with its latitude and longitude, are each optional. A
				// missing key leaves the field at its default ("" or 0.0), and a parse error is
				// only printed while the dialog still shows.
				JSONObject extJson = new JSONObject(ext);
				if (extJson.has("target_page")) {
				}
				if (extJson.has("fence_type"))
					fenceType = extJson.getString("fence_type");

				if (extJson.has("locate")) {
					JSONObject locateJson = extJson.getJSONObject("locate");
					if (locateJson.has("latitude")) {
						latitude = locateJson.getDouble("latitude");
					}
					if (locateJson.has("longitude")) {
						longitude = locateJson.getDouble("longitude");
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			sosInfoLayout.setVisibility(View.VISIBLE);

			String name = MemberDeviceUtils.getMemberName(chatMsg.getUserid());

			// A blank name leaves the name and subtitle with their layout text.
			if (!AppUtils.isBlank(name)) {
				nameView.setText(String.format(getString(R.string.sos_alert_title),name));
				subtitleView.setText(String.format(getString(R.string.sub_title),name));
			}

			contentView.setText(chatMsg.getContent());

			contentView.setText("");
			if (!AppUtils.isBlank(chatMsg.getUrl())) {
				// If the placeholder decodes to 120x96 pixels, "#kthumbilewidth#" becomes "120"
				// and "#kthumbileheight#" becomes "96".
				String url = chatMsg.getUrl().replace("#kthumbilewidth#", String.valueOf(placeholderBitmap.getWidth()))
						.replace("#kthumbileheight#", String.valueOf(placeholderBitmap.getHeight()));


				// The avatar drawable serves for empty, loading and failed loads; RGB_565 stores 2
				// bytes per pixel and no alpha.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.showImageForEmptyUri(R.drawable.line_thumbnail_map_avatar)
						.showImageOnLoading(R.drawable.line_thumbnail_map_avatar)
						.showImageOnFail(R.drawable.line_thumbnail_map_avatar)
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				imageLoader.displayImage(url, avatarImage, options, null);
			}

			rejectButton.setOnClickListener(new DialogActivityConfirmClick(this));
			acceptButton.setOnClickListener(new DialogActivityDismissClick(this));
		} else if ("FeedBack".equals(dialogType)) {
			sosInfoLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			feedBackLayout.setVisibility(View.VISIBLE);

			// imageUrl comes from "img_url"; when it is blank, the image keeps what the layout
			// shows.
			if (!AppUtils.isBlank(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, feedBackImage);
			}

			closeButton.setOnClickListener(new DialogActivityFeedbackCloseClick(this));
			feedBackImage.setOnClickListener(new DialogActivityFeedbackWebClick(this));
		} else {
			// "bill" shows the title and charge text; any other value, including null, hides the
			// title and shows OK.
			if ("bill".equals(dialogType)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(R.string.warn_bill_activity_title);
				actionButtonText.setText(R.string.button_text_charge);
			} else {
				titleView.setVisibility(View.GONE);
				actionButtonText.setText(getString(R.string.button_text_ok));
			}

			contentLayout.setVisibility(View.VISIBLE);
			sosInfoLayout.setVisibility(View.GONE);
			actionButtonText.setOnClickListener(new DialogActivityLogoutClick(this));
		}
	}

	protected void openLocationActivity() {
		// Records the click before leaving, so it is counted even though this activity finishes
		// right after.
		StatsReporter.reportClick("talking","talkmapthumbnail");

		Intent intent = new Intent();
		intent.putExtra("user_id", chatMsg.getUserid());
		intent.setClass(this, LocationActivity.class);
		intent.putExtra("activity", "HomeActivity");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in handleIntent would still return the first intent. Only
		// the message and fields update here, and the layout branch stays as first built.
		setIntent(intent);
		handleIntent();
	}

	static Intent currentIntent;

	private void handleIntent() {
		currentIntent = getIntent();
		if (currentIntent != null) {
			dialogType = currentIntent.getStringExtra("DialogType");
			// A blank message leaves the earlier text in place.
			message = currentIntent.getStringExtra("msg");
			removeFlag = currentIntent.getBooleanExtra("remove", false);
			forceLogout = currentIntent.getBooleanExtra("forcelogout",false);

			if (!AppUtils.isBlank(message)) {
				messageView.setText(message);
			}

			imageUrl = currentIntent.getStringExtra("img_url");
			httpUrl = currentIntent.getStringExtra("http_url");
		}

		// When there is no intent, the flag keeps its value from an earlier call.
		if (forceLogout) {
            //账号被踢,取消个推
			com.evrovan.udp.push.PushManager.setPushServiceEnabled(this,false);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle hooks are forwarded to the imported library on every resume and pause.
		SogouPlus.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SogouPlus.onPause(this);
	}

	// 按下返回按钮销毁 Dialog
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true marks the back key as consumed, so the superclass never sees it.
			handled = true;
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public void playRemindSound() {
		AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Forces normal ringer mode so the alert can be heard in silent or vibrate mode.
		audioMgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Uri videoCallRingUri = Uri.parse("android.resource://" + getPackageName() + "/raw/new_voice_sos");

		Logger2.debug(TAG + "_Video_Call", "playRemindSound:" + videoCallRingUri.toString());

		// Created lazily and reused by later calls in the same instance.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		try {
			mediaPlayer.setDataSource(this, videoCallRingUri);
			// Looping keeps the alert playing until stopSound or releaseSound stops it.
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			// prepare runs synchronously; any failure is only printed, and the dialog still shows
			// without sound.
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopSound() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException s) {
				s.printStackTrace();
				// A player in an illegal state is dropped, so later stop and release calls skip
				// it.
				mediaPlayer = null;
			}

		}
	}

	public void releaseSound() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			// Frees the native player; in this file it is called only from onDestroy.
			mediaPlayer.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseSound();
	}
}
