/*
 * Runs a single audio or video call screen on top of the shared call manager singleton. It places
 * or receives the call from the launching Intent, then reacts to the manager's establish, end,
 * member and first-frame callbacks. Status text, buttons and cover are redrawn from two fields,
 * callDirection and callState, and each state change is followed by updateUi, which also plays or
 * stops the looping ring. A one-second timer, local broadcasts and a phone-state receiver feed in
 * duration, offline-call and peer conversion events. onDestroy ends or rejects the call, resets
 * the shared CallStateManager.callState to Idle and unregisters what onCreate registered.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.manager.CallServiceManager;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.CallStateManager;
import com.evrovan.tmoversea.utils.CallStatus;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.DensityUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.tencent.callsdk.ILVBCallMemberListener;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallOption;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.AVVideoView.RecvFirstFrameListener;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the call manager's listener interfaces. The instance is added as call listener in
 * initIncomingCall or initOutgoingCall, passed as member listener through callOption, and removed
 * as call listener in onDestroy.
 */
public class LiveVideoCommunicateActivity extends BaseActivity implements
		ILVBCallMemberListener, ILVCallListener,
		RecvFirstFrameListener {
	static final String TAG = LiveVideoCommunicateActivity.class
			.getSimpleName();
	/**
	 * Posts the delayed finish and the delayed audio-switch runnables; finishDelayed,
	 * convertToAudioCall and convertToAudioCallQuietly all depend on it.
	 */
	private UiHandler uiHandler = new UiHandler(this);
	private MyReceiver localReceiver = new MyReceiver();
	private SystemReceiver systemReceiver = new SystemReceiver();
	EventHandler eventHandler = new EventHandler(this);
	/**
	 * Start time in milliseconds of an incoming offline call; checkOfflineCallTimeout measures its
	 * 65-second wait from this value.
	 */
	private long offlineCallStamp = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initData fills callDirection, callType, userName and userHeadImage
		// before initViews and setupViews read them, and the receivers are registered last so
		// their handlers find the views already bound.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_live_video);
		initData();
		initViews();
		setupViews();
		registerReceivers();
	}

	@Override
	public void onResume() {
		// 界面返回前台
		ILVCallManager.getInstance().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		ILVCallManager.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Logger2.debug(TAG + "_Video_Call", "onDestroy");
		stopTimer();
		// Resets the global flag in CallStateManager; doAcceptCallIn and checkOfflineCallTimeout
		// read it as inAnOffLineCall while an offline call is pending.
		CallStateManager.callState = CallStatus.Idle;
		Logger2.debug(TAG + "_Video_Call", "set isInVideoCall false");
		// An incoming call that is still ringing is rejected, and any other call, including every
		// outgoing one, is ended. onClick makes the same split for the hang-up button.
		if (callDirection == CallDirection.InCommingCall
				&& callState == CallState.Waiting) {
			// 通知对方用户已经挂断
			ILVCallManager.getInstance().rejectCall(callId);
		} else {
			ILVCallManager.getInstance().endCall(callId);
		}
		Logger2.debug(TAG + "_Video_Call", "onDestroy - endCall:" + callId);
		// The listener added in initIncomingCall or initOutgoingCall is removed here, before the
		// manager's own teardown call.
		ILVCallManager.getInstance().removeCallListener(this);
		ILVCallManager.getInstance().onDestory();
		releaseRemindSound();
		// Both receivers from registerReceivers are unregistered here. The two steps must stay
		// paired, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				localReceiver);
		unregisterReceiver(systemReceiver);
		stopCallService();
		super.onDestroy();
	}

	/**
	 * Timer and task behind the one-second tick; startTimer replaces both, and stopTimer cancels
	 * and clears them.
	 */
	Timer timer = null;
	TimerTask timerTask = null;

	/**
	 * Cancels and nulls both fields, so a second call, or a call made before startTimer, does
	 * nothing.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. The call is ended first and the activity finishes two
		// seconds later through finishDelayed, so onCallEnd can still update the screen in the
		// meantime.
		Logger2.debug(TAG + "_Video_Call", "onBackPressed 点击了后退键");
		ILVCallManager.getInstance().endCall(callId);
		finishDelayed(2);
	}

	// 通话相关参数
	private CallDirection callDirection;
	/**
	 * State read by every update method. It starts as Waiting and moves to a live, converted,
	 * rejected, cancelled, timed-out or hung-up state through the call callbacks and the convert
	 * methods.
	 */
	private CallState callState;
	ILVCallOption callOption;
	private String userName;
	String userHeadImage;
	Bitmap avatarBitmap;
	ImageLoader imageLoader;
	OfflineCallState offlineCallState;
	int callType;
	/**
	 * Stays 0 until the manager returns an id or the incoming Intent supplies one; doAcceptCallIn
	 * reads 0 as "incoming call details not yet received".
	 */
	int callId;
	private String localUserId;
	/**
	 * Element 0 is treated as the remote party everywhere: the single-call target, the recipient
	 * of the conversion request and the member whose exit ends the call.
	 */
	List<String> callMembers;
	private MediaPlayer ringtonePlayer;

	public void initData() {
		Intent intent = getIntent();
		imageLoader = ImageLoader.getInstance();
		callDirection = CallDirection.fromValue(intent.getIntExtra("type", -1));
		if (callDirection == CallDirection.InCommingCall) {
			initIncomingCall(intent);
		} else if (callDirection == CallDirection.MakeCall) {
			initOutgoingCall(intent);
		}
		startTimer();
		// Both directions begin in Waiting, so the first updateUi in setupViews starts the ring
		// and shows the waiting text.
		callState = CallState.Waiting;
		InitRunnable initRunnable = new InitRunnable(this);
		new Thread(initRunnable).start();
		// Offline tracking starts in the waiting state; doAcceptCallIn later moves it to accepted
		// or to auto-accept.
		offlineCallState = OfflineCallState.offlineInCallWait;
	}

	public void initIncomingCall(Intent intent) {
		// This path can run twice, first from onCreate and again from MyReceiver when an offline
		// call's details arrive. Each assignment overwrites the earlier value, and a missing
		// "callId" extra yields 0.
		callId = intent.getIntExtra("callId", 0);
		callType = intent.getIntExtra("callType", 0);
		localUserId = intent.getStringExtra("LocalUserId");
		userName = intent.getStringExtra("userName");
		userHeadImage = intent.getStringExtra("userHeadImage");
		callMembers = intent.getStringArrayListExtra("callMembers");
		// Unlike the outgoing option, autoMic and autoSpeaker are left at the manager's defaults.
		// onCallEstablish switches mic and speaker on explicitly for both directions.
		callOption = new ILVCallOption(localUserId).callTips("CallSDK Demo")
				.setMemberListener(this).setCallType(callType);
		offlineCallStamp = intent.getLongExtra("offlineCallStamp", 0);
		// A missing stamp (0) is replaced by the current time, so the 65-second offline wait
		// counts from now. For example, a stamp already 20,000 ms old leaves 45 s before
		// checkOfflineCallTimeout schedules the finish.
		offlineCallStamp = offlineCallStamp == 0 ? System
				.currentTimeMillis() : offlineCallStamp;
		long nowTime = System.currentTimeMillis();
		Logger2.debug(TAG + "_Video_Call", "now time:" + nowTime
				+ ",offlineIncommingCallStamp:" + offlineCallStamp + ",diff:"
				+ (nowTime - offlineCallStamp) / 1000 + "s");
		ILVCallManager.getInstance().addCallListener(this);
		ILiveLoginManager.getInstance().setUserStatusListener(
				new UserStatusCallback(this));
		Logger2.debug(TAG + "_Video_Call", "initIncommingCall,callId:" + callId
				+ "userName:" + userName);
	}

	public void initOutgoingCall(Intent intent) {
		localUserId = intent.getStringExtra("LocalUserId");
		// Reads "CallType" with a capital C and defaults to 2 when it is absent, while the
		// incoming path reads "callType" and defaults to 0.
		callType = intent.getIntExtra("CallType", 2);
		callMembers = intent.getStringArrayListExtra("callMembers");
		userName = intent.getStringExtra("userName");
		userHeadImage = intent.getStringExtra("userHeadImage");
		callOption = new ILVCallOption(localUserId).autoMic(false)
				.autoSpeaker(false).callTips("CallSDK Demo")
				.setMemberListener(this).setCallType(callType);
		// More than one member places a multi-party call and exactly one places a point-to-point
		// call. The list must hold at least one id, because get(0) is read in the single-call
		// branch and in the log line.
		if (callMembers.size() > 1) {
			// 多人通话
			callId = ILVCallManager.getInstance().makeMutiCall(callMembers,
					callOption, new MultiCallCallback(this));
		} else {
			// 点对点通话

			callId = ILVCallManager.getInstance().makeCall(callMembers.get(0),
					callOption, new SingleCallCallback(this));
		}
		Log.d("ILVCallManager", "localUser:" + (AlbumPrefs.getUserId())
				+ " make call to :" + callMembers.get(0) + ",callId:" + callId);
		// The callId returned above is the value onCallEnd compares against to ignore callbacks
		// for other calls.
		ILVCallManager.getInstance().addCallListener(this);
		ILiveLoginManager.getInstance().setUserStatusListener(
				new UserStatusListenerImpl(this));
	}

	// ---------------------------------------------------------- UI Start

	ImageView backgroundCover; // 背景
	private ImageView coverMask;

	private RelativeLayout callInfoLayout;
	private SelectableRoundedImageView avatarImage;
	private TextView nameText;
	private TextView statusText;
	private ImageView hangUpButton;
	private ImageView acceptButton;
	private ImageView switchCameraButton;

	private LinearLayout tipLayout;
	private ProgressBar tipProgressBar;
	private TextView tipText;

	TextView durationText;

	public void initViews() {

		// Binds every view the update methods use later; those methods assume non-null references,
		// so this must run before setupViews.
		avRootContainer = (RelativeLayout) findViewById(R.id.av_root_container);

		avRootView = (AVRootView) findViewById(R.id.av_root_view);
		avRootView.setSubCreatedListener(new SubCreatedListener(this));

		subVideoContainer = (RelativeLayout) findViewById(R.id.sub_video_container);
		backgroundCover = (ImageView) findViewById(R.id.call_background_cover);
		coverMask = (ImageView) findViewById(R.id.call_background_maks);
		callInfoLayout = (RelativeLayout) findViewById(R.id.call_info_layout);

		avatarImage = (SelectableRoundedImageView) findViewById(R.id.call_avatarImage);
		nameText = (TextView) findViewById(R.id.call_name);
		statusText = (TextView) findViewById(R.id.call_status);

		hangUpButton = (ImageView) findViewById(R.id.call_hangUp);
		acceptButton = (ImageView) findViewById(R.id.call_accept);
		switchCameraButton = (ImageView) findViewById(R.id.call_switch_camera);

		tipLayout = (LinearLayout) findViewById(R.id.video_toast_layout);
		tipProgressBar = (ProgressBar) findViewById(R.id.video_toast_progress_bar);
		tipText = (TextView) findViewById(R.id.video_toast_text);

		durationText = (TextView) findViewById(R.id.call_duration_text);

	}

	private RelativeLayout avRootContainer;
	AVRootView avRootView;
	private RelativeLayout subVideoContainer;

	public void setupViews() {
		// Sets up the small sub-video windows, with a vertical margin of 90, a horizontal margin
		// of 20 and a fixed orientation, before the root view is handed to the call manager.
		avRootView.setGravity(2);
		avRootView.setSubMarginY(90);
		avRootView.setSubMarginX(20);
		avRootView.setAutoOrientation(false);

		// 画面层View初始化
		ILVCallManager.getInstance().initAvView(avRootView);
		setTitleBarVisibility(View.GONE);

		imageLoader.displayImage(userHeadImage, avatarImage);
		nameText.setText(userName);

		updateUi();
		// An outgoing call with callType 1 also shows a long toast, offset 260 px up from the
		// bottom.
		if (callDirection == CallDirection.MakeCall && callType == 1) {
			Toast toast = Toast.makeText(LiveVideoCommunicateActivity.this,
					getString(R.string.contacts_start_to_call_video),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 0, 260);
			toast.show();
		}

	}

	/**
	 * The single refresh entry point after every change to callState. The ring follows the state:
	 * it loops while the state is Waiting and stops in every other state.
	 */
	public void updateUi() {
		updateCallInfo();
		updateButtons();
		updateBackgroundCover();
		if (callState == CallState.Waiting) {
			playRemindSound();
		} else {
			stopRemindSound();
		}
	}

	public void updateBackgroundCover() {
		// The dimming mask and cover appear for audio-only states and for an incoming call that is
		// still ringing. When no avatar bitmap has been loaded, the cover is painted black.
		if (callState == CallState.Convert2AudioCall
				|| callState == CallState.LiveAudioing
				|| (callState == CallState.Waiting && callDirection == CallDirection.InCommingCall)) {
			coverMask.setVisibility(View.VISIBLE);
			// ImageView.setAlpha(int) takes 0 to 255, so 125 is roughly half opacity.
			coverMask.setAlpha(125);
			if (avatarBitmap == null) {
				backgroundCover.setBackgroundColor(Color.parseColor("#000000"));
			}
			backgroundCover.setVisibility(View.VISIBLE);
		} else {
			coverMask.setVisibility(View.GONE);
			backgroundCover.setVisibility(View.GONE);
		}
	}

	public void updateButtons() {
		// Accept is visible only for an incoming call in Waiting, and every later incoming branch
		// hides it. In HungUp and in the outgoing cancel or reject states, hang-up stays visible
		// but disabled while the delayed finish is pending.
		if (callDirection == CallDirection.InCommingCall) {
			// 当前为呼入
			if (callState == CallState.Waiting) {
				// 隐藏、切换按钮
				switchCameraButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				acceptButton.setEnabled(true);

			} else if (callState == CallState.Convert2LowQuality) {
				acceptButton.setVisibility(View.GONE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setEnabled(true);
			} else if (callState == CallState.Convert2AudioCall) {
				acceptButton.setVisibility(View.GONE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setEnabled(true);
			} else if (callState == CallState.HungUp) {
				acceptButton.setVisibility(View.GONE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(false);
				switchCameraButton.setEnabled(false);
			} else if (callState == CallState.LiveAudioing) {
				hangUpButton.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.GONE);
				hangUpButton.setEnabled(true);
				acceptButton.setVisibility(View.GONE);
			} else {
				acceptButton.setVisibility(View.GONE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setEnabled(true);
			}
		} else if (callDirection == CallDirection.MakeCall) {
			// 当前为呼出
			acceptButton.setVisibility(View.GONE);
			if (callState == CallState.Waiting) {
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				// An outgoing call in Waiting offers camera switching only when callType is 2.
				if (callType == 2) {
					switchCameraButton.setVisibility(View.VISIBLE);
					switchCameraButton.setEnabled(true);
				} else {
					switchCameraButton.setVisibility(View.GONE);
					switchCameraButton.setEnabled(false);
				}
			} else if (callState == CallState.LiveVideoing) {
				// 显示控制按钮
				hangUpButton.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.VISIBLE);
				switchCameraButton.setEnabled(true);
				hangUpButton.setEnabled(true);
			} else if (callState == CallState.ConnectTimeOut) {
				hangUpButton.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setEnabled(true);
			} else if (callState == CallState.CancelBySelf
					|| callState == CallState.RejectByTheOtherSide
					|| callState == CallState.CancelByOther) {
				switchCameraButton.setVisibility(View.GONE);
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(false);
			} else if (callState == CallState.Convert2LowQuality) {
				hangUpButton.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setEnabled(true);
			} else if (callState == CallState.Convert2AudioCall) {
				hangUpButton.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setEnabled(true);
			} else if (callState == CallState.LiveAudioing) {
				hangUpButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(true);
				switchCameraButton.setVisibility(View.GONE);
			} else if (callState == CallState.HungUp) {
				hangUpButton.setVisibility(View.VISIBLE);
				switchCameraButton.setVisibility(View.VISIBLE);
				hangUpButton.setEnabled(false);
				switchCameraButton.setEnabled(false);
			}
		}

		// The duration is visible only while a live call is running; updateDuration supplies its
		// text.
		if (callState == CallState.LiveVideoing
				|| callState == CallState.LiveAudioing) {
			durationText.setVisibility(View.VISIBLE);
		} else {
			durationText.setVisibility(View.GONE);
		}
		
		Logger2.debug(TAG + "_Video_Call", "currentCallDirection:"
				+ callDirection + ",currentCallState:" + callState);
	}

	public void updateCallInfo() {

		// The caller info panel is hidden only in LiveVideoing, and any conversion to audio brings
		// it back.
		if (callState == CallState.LiveVideoing) {
			callInfoLayout.setVisibility(View.GONE);
		} else {
			callInfoLayout.setVisibility(View.VISIBLE);
		}

		updateCallInfoLayout();

		// States with no branch here, such as LiveVideoing and Convert2LowQuality, keep whatever
		// status text was set last.
		if (callState == CallState.Waiting) {
			if (callDirection == CallDirection.MakeCall) {
				statusText.setText(getString(R.string.call_has_sent_an_invite_to)
						+ getCallTypeText()
						+ getString(R.string.call_wait_recipient_to_answer));
			} else {
				statusText.setText(getString(R.string.recipient_has_received_an_invite_from)
						+ getCallTypeText()
						+ getString(R.string.call_answer_or_reject));
			}
		} else if (callState == CallState.ConnectTimeOut) {
			statusText.setText(getString(R.string.call_is_no_answer));
		} else if (callState == CallState.RejectByTheOtherSide) {
			statusText.setText(getString(R.string.recipient_has_reject_the_invite)
					+ getCallTypeText() + getString(R.string.call_answer_or_reject));
		} else if (callState == CallState.RejectBySelf) {
			statusText.setText(getString(R.string.call_is_canceled_by_you));
		} else if (callState == CallState.CancelBySelf) {
			statusText.setText(getCallTypeText() + getString(R.string.call_terminated));
		} else if (callState == CallState.CancelByOther) {
			statusText.setText(getString(R.string.call_is_canceled_by_the_other_side));
		} else if (callState == CallState.HungUp) {
			statusText.setText(getString(R.string.call_is_canceled_by_you));
		} else if (callState == CallState.Convert2AudioCall) {
			statusText
					.setText(getString(R.string.call_is_converted_to_audio_call));
		} else if (callState == CallState.LiveAudioing) {
			statusText
					.setText(getString(R.string.call_is_converted_to_audio_call));
		}
	}

	public void updateCallInfoLayout() {

		// For callType 2, a compact header sits top-left, with name and status to the right of the
		// avatar and margins in dp. Otherwise a 110 dp avatar is centred, and its margins of 330
		// and 50 are raw pixels that do not pass through DensityUtils.
		if (callType == 2) {
			RelativeLayout.LayoutParams callInfoLp = (RelativeLayout.LayoutParams) callInfoLayout
					.getLayoutParams();
			callInfoLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			callInfoLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			callInfoLp.addRule(RelativeLayout.CENTER_VERTICAL);
			callInfoLp.setMargins(0, DensityUtils.toPx(29), 0, 0);
			callInfoLayout.setLayoutParams(callInfoLp);

			RelativeLayout.LayoutParams nameTextLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			nameTextLp.addRule(RelativeLayout.ALIGN_TOP, R.id.call_avatarImage);
			nameTextLp.addRule(RelativeLayout.RIGHT_OF, R.id.call_avatarImage);
			nameTextLp.setMargins(DensityUtils.toPx(10), DensityUtils.toPx(25),
					0, 0);
			nameText.setLayoutParams(nameTextLp);
			nameText.setTextColor(Color.parseColor("#ffffff"));
			nameText.setTextSize(15);

			RelativeLayout.LayoutParams statusTextLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			statusTextLp.addRule(RelativeLayout.BELOW, R.id.call_name);
			statusTextLp.addRule(RelativeLayout.RIGHT_OF, R.id.call_avatarImage);
			statusTextLp.setMargins(DensityUtils.toPx(10),
					DensityUtils.toPx(15), 0, 0);
			statusText.setLayoutParams(statusTextLp);
			statusText.setTextColor(Color.parseColor("#ffffff"));
			statusText.setTextSize(12);
		} else {
			RelativeLayout.LayoutParams callInfoLp = (RelativeLayout.LayoutParams) callInfoLayout
					.getLayoutParams();
			callInfoLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			callInfoLp.setMargins(0, 330, 0, 0);
			callInfoLayout.setLayoutParams(callInfoLp);

			RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(
					DensityUtils.toPx(110), DensityUtils.toPx(110));
			avatarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			avatarLp.setMargins(DensityUtils.toPx(10), 0, 0, 0);
			avatarImage.setLayoutParams(avatarLp);

			RelativeLayout.LayoutParams nameTextLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			nameTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			nameTextLp.addRule(RelativeLayout.BELOW, R.id.call_avatarImage);
			nameTextLp.setMargins(0, 50, 0, 0);
			nameText.setLayoutParams(nameTextLp);
			nameText.setTextSize(20);

			RelativeLayout.LayoutParams statusTextLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			statusTextLp.addRule(RelativeLayout.BELOW, R.id.call_name);
			statusTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			statusTextLp.setMargins(0, 50, 0, 0);
			statusText.setLayoutParams(statusTextLp);
			statusText.setTextSize(12);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_hangUp: {
			// Hang-up rejects only an incoming call that is still in Waiting and ends the call in
			// every other state, matching the choice made in onDestroy.
			if (callDirection == CallDirection.InCommingCall
					&& callState == CallState.Waiting) {
				rejectVideoCall();
			} else {
				endVideoCall();
			}
		}
			break;
		case R.id.call_accept:
			doAcceptCallIn();
			break;
		case R.id.call_switch_camera: {
			doSwitchCamera();
		}
			break;
		}
	}

	public void rejectVideoCall() {
		// Both reject and end leave the screen open for two seconds, so the resulting onCallEnd
		// can still show its state and toast.
		ILVCallManager.getInstance().rejectCall(callId);
		finishDelayed(2);
		Logger2.debug(TAG + "_Video_Call", "rejectVideoCall");
	}

	public void endVideoCall() {
		ILVCallManager.getInstance().endCall(callId);
		finishDelayed(2);
		Logger2.debug(TAG + "_Video_Call", "endVideoCall");
	}

	public void doAcceptCallIn() {
		// During an offline call, a nonzero callId means initIncomingCall has already run with the
		// call's details, so the call is accepted now. With callId 0, the accept is only recorded
		// as offlineInCallsetAutoAccept and a wait tip is shown. Outside an offline call, the call
		// is accepted directly.
		if (CallStateManager.callState == CallStatus.inAnOffLineCall) {
			if (callId != 0) {
				ILVCallManager.getInstance().acceptCall(callId, callOption);
				// Setting the state to accepted also makes checkOfflineCallTimeout return early,
				// so the wait limit no longer closes the screen.
				offlineCallState = OfflineCallState.offlineInCallAccepted;
				hideTip();
				Logger2.debug(TAG + "_Video_Call",
						"doAcceptCallIn - offline - 已经收到 incomingCall(),设置为accept");
			} else {
				offlineCallState = OfflineCallState.offlineInCallsetAutoAccept;
				showTip(getCallTypeText() + getString(R.string.call_please_wait_a_while));
				Logger2.debug(TAG + "_Video_Call",
						"doAcceptCallIn - offline - 还未收到 incomingCall(),设置为自动accept");
			}
		} else {
			ILVCallManager.getInstance().acceptCall(callId, callOption);
			Logger2.debug(TAG + "_Video_Call", "doAcceptCallIn - onlineVideoCall");
		}
	}

	public void doSwitchCamera() {
		int preCameraId = ILVCallManager.getInstance().getCurCameraId();
		// Toggles between camera ids 0 and 1: 0 gives 1, and 1 or any other id gives 0.
		int nowCameraId = preCameraId == 0 ? 1 : 0;
		ILVCallManager.getInstance().switchCamera(nowCameraId);
		Logger2.debug(TAG, "doSwitchCamera - preCameraId:" + preCameraId
				+ ",nowCameraId:" + nowCameraId);
	}

	@Override
	public void onCallEstablish(int iCallId) {
		// Mic and speaker are enabled here for both directions, because the outgoing option
		// switched both off when the call was set up.
		ILVCallManager.getInstance().enableMic(true);
		ILVCallManager.getInstance().enableSpeaker(true);
		// A nonzero callEstablishTime switches on the duration text and the 290 and 300 second
		// limits in checkMaxCallDuration. Time is measured from this callback, not from dialling.
		callEstablishTime = System.currentTimeMillis();
		if (callType == 2) {
			callState = CallState.LiveVideoing;
		} else {
			callState = CallState.LiveAudioing;
		}
		// Leaving Waiting here also stops the ring.
		updateUi();
		ILVCallManager.getInstance().enableBeauty(4.0f); // 美颜
		ILVCallManager.getInstance().enableBeauty(4.0f);
		Logger2.debug(
				TAG + "_Video_Call",
				"onCallEstablish->0:" + avRootView.getViewByIndex(0).getIdentifier() + 
					"/" + avRootView.getViewByIndex(1).getIdentifier());
	}

	@Override
	public void onCallEnd(final int iCallId, final int error, String message) {
		Logger2.debug(TAG + "_Video_Call", "onCallEnd->id: " + iCallId + "|"
				+ error + "|" + message);
		// Callbacks for any other call id are only logged, so an older call ending cannot close
		// this screen.
		if (iCallId == callId) {
			Logger2.debug(TAG + "_Video_Call", "onCallEnd callId 为当前callId,进行页面状态更新");
			// Error 3 is shown as a rejection: by the peer when this side dialled, and by this
			// user when receiving.
			if (error == 3) {
				if (callDirection == CallDirection.MakeCall) {
					callState = CallState.RejectByTheOtherSide;
					updateUi();
					Toast.makeText(
							LiveVideoCommunicateActivity.this,
							getString(R.string.call_the_other_side_has_reject_the_invite),
							Toast.LENGTH_LONG).show();
				} else {
					callState = CallState.RejectBySelf;
					updateUi();
					// 您拒绝了 你发起的邀请
					Toast.makeText(
							LiveVideoCommunicateActivity.this,
							getString(R.string.call_you_has_reject_the_invite),
							Toast.LENGTH_LONG).show();
				}
			} else if (error == 1) {
				// Error 1 is a cancellation, credited to this side for outgoing calls and to the
				// peer for incoming ones.
				if (callDirection == CallDirection.MakeCall) {
					callState = CallState.CancelBySelf;
					updateUi();
				} else {
					callState = CallState.CancelByOther;
					updateUi();
				}
			} else if (error == 2) {
				// Error 2 changes the state only for outgoing calls, to ConnectTimeOut; an
				// incoming call keeps its previous state and simply closes.
				if (callDirection == CallDirection.MakeCall) {
					callState = CallState.ConnectTimeOut;
					updateUi();
				}
			} else if (error == 4) {
				// Error 4 also cancels the one-second tick before the screen shows HungUp.
				timer.cancel();
				callState = CallState.HungUp;
				updateUi();
				Toast.makeText(LiveVideoCommunicateActivity.this,
						getString(R.string.call_is_canceled_by_you),
						Toast.LENGTH_SHORT).show();
			} else if (error == 5) {
				// Errors 5 and 6 only show a toast and leave callState unchanged.
				Toast.makeText(
						LiveVideoCommunicateActivity.this,
						getString(R.string.recipient_is_calling_please_try_later),
						Toast.LENGTH_SHORT).show();
			} else if (error == 6) {
				Toast.makeText(
						LiveVideoCommunicateActivity.this,
						getString(R.string.call_peer_has_in_call),
						Toast.LENGTH_SHORT).show();
			} else if (error == 101010) {
				// 对方离线
				Toast.makeText(
						LiveVideoCommunicateActivity.this,
						getString(R.string.call_recipient_is_offline),
						Toast.LENGTH_SHORT).show();
				// The code 101010 is also what onMemberEvent passes when the remote member leaves.
				callState = CallState.HungUp;
				updateUi();
			} else {
				// Any other code shows the message text from the callback as it is.
				Toast.makeText(LiveVideoCommunicateActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
			// Every end for the current call, whatever its code, finishes the screen two seconds
			// later.
			finishDelayed(2);
		} else {
			Logger2.debug(TAG+"_Video_Call", "onCallEnd callId:" + iCallId
					+ "currentCallId:" + callId
					+ ",callId is not the currentCallId,忽略，不做任何处理");

		}

	}

	@Override
	public void onException(int iExceptionId, int errorCode, String errorMsg) {
		// Exceptions from the call manager are only logged and do not change the screen.
		Log.e("ILVCallManager", "onException->iExceptionId: " + iExceptionId + "|" + errorCode + "|" + errorMsg);
	}

	@Override
	public void onCameraEvent(String identify, boolean isOpen) {
		Logger2.debug(TAG + "_Video_Call",
				new StringBuilder().append("[").append(identify)
						.append("] ").append(isOpen ? "open" : "close")
						.append(" camera").toString());
	}

	@Override
	public void onMicEvent(String identify, boolean isOpen) {
		Logger2.debug(TAG + "_Video_Call",
				new StringBuilder().append("[").append(identify).append("] ")
						.append(isOpen ? "open" : "close").append(" mic").toString());
	}

	@Override
	public void onMemberEvent(String identify, boolean enter) {
		Logger2.debug(TAG + "_Video_Call",
				new StringBuilder().append("[").append(identify).append("] ")
						.append(enter ? "join" : "exit").append(" call").toString());

		// When callMembers.get(0) exits, the exit is routed through onCallEnd with 101010, which
		// gives the same HungUp screen, offline toast and delayed finish. Other members' joins and
		// exits are only logged.
		String message = new StringBuilder().append("[").append(identify)
				.append("] ").append(enter ? "join" : "exit").append(" call")
				.toString();
		if (callMembers.size() > 0
				&& identify.equals(callMembers.get(0))
				&& !enter
				&& (callState != CallState.Convert2AudioCall || callState != CallState.LiveAudioing)) {

			onCallEnd(callId, 101010, message);
		}

	}

	/**
	 * Counts first-frame callbacks for the whole activity. Only the moment the count reaches
	 * exactly 2 triggers the window arrangement, so a third frame does not swap again.
	 */
	private int firstFrameCount = 0;

	@Override
	public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
		Log.d(TAG + "_Video_Call", "onFirstFrameRecved:" + identifier);
		firstFrameCount++;
		Logger2.debug(TAG +"_Video_Call", "首帧个数监听 - firstFrameRecvCount:" + firstFrameCount);
		
		if (localUserId != null && localUserId.equals(identifier)) {
			Logger2.debug(TAG +"_Video_Call","本地视频 已接通!");
		}
		
		String remoteUserId = (callMembers == null || callMembers.size() <= 0) ? "" : callMembers.get(0);
		if (remoteUserId.equals(identifier)) {
			Logger2.debug(TAG +"_Video_Call","远程视频已接通!");
		}
		
		//控制 本地画面在小窗口，远程画面在大窗口
		if (firstFrameCount == 2) {
			// If the local stream sits at index 0, the large window, swapping indices 0 and 1 puts
			// the remote party large and the local preview small.
			if (localUserId != null && localUserId.equals(avRootView.getViewByIndex(0).getIdentifier())) {
				avRootView.swapVideoView(0, 1);
				Logger2.debug(TAG + "_Video_Call", "呼出视频:两路视频都已经出现，本地视频大窗口显示，切换两窗口位置");
			} else {
				Logger2.debug(TAG + "_Video_Call", "呼出视频:两路视频都已经出现，对方视频大窗口显示，不需切换两窗口位置");
			}
			// View settings are applied once both streams exist, so every window already holds its
			// final stream.
			setupVideoViews();
		}
	}

	// -------------------------------------------------------------- 铃声Start

	public void playRemindSound() {
		// Forces the ringer mode to normal so the ring can be heard; this changes the device-wide
		// setting, and nothing in this class sets it back.
		AudioManager mAudioManager = ((AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE));
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		Uri playUri = getRingUri(this);
		Logger2.debug(TAG + "_Video_Call", "playRemindSound:" + playUri.toString());
		// The player is created lazily and reused. stopRemindSound drops it after an
		// IllegalStateException, so the next play builds a fresh one.
		if (ringtonePlayer == null) {
			ringtonePlayer = new MediaPlayer();
		}

		// Any failure while setting up the player is only printed, and the screen carries on
		// without sound.
		try {
			ringtonePlayer.setDataSource(this, playUri);
			ringtonePlayer.setLooping(true);
			ringtonePlayer.prepare();
			ringtonePlayer.start();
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

	public void stopCallService() {
		CallServiceManager.getInstance().stopService();
	}

	public void stopRemindSound() {
		if (ringtonePlayer != null) {
			try {
				if (ringtonePlayer.isPlaying()) {
					ringtonePlayer.stop();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				ringtonePlayer = null;
			}
		}

	}

	public void releaseRemindSound() {
		// Called only from onDestroy; it stops playback if needed and then releases the native
		// player.
		if (ringtonePlayer != null) {
			if (ringtonePlayer.isPlaying()) {
				ringtonePlayer.stop();
			}
			ringtonePlayer.release();
		}
	}

	// -------------------------------------------------------------- 铃声End
	// ---------------------------------------------------------- 视频转语音Start
	public void convertToAudioCall() {
		// Acts only from LiveVideoing, so repeated bad-quality reports lead to a single
		// conversion. The new state also brings back the info panel and cover. The peer is asked
		// to convert through sendConvertToAudioApply, and DelayedAudioSwitchRunnable runs 3000 ms
		// later on uiHandler.
		if (callState == CallState.LiveVideoing) {
			callState = CallState.Convert2AudioCall;
			Logger2.debug(TAG
					+ "_Video_Call",
					"网络信号差，已自动切换为语音通话，3秒钟之后 关闭本地摄像头！");

			Toast.makeText(LiveVideoCommunicateActivity.this,
					getString(R.string.contacts_start_to_call_video), Toast.LENGTH_SHORT)
					.show();
			avRootView.swapVideoView(0, 1);
			sendConvertToAudioApply();
			updateUi();
			uiHandler.postDelayed(new DelayedAudioSwitchRunnable(this), 3000);
		}
	}

	public void convertToAudioCallQuietly() {
		// The same switch without sending a request. MyReceiver calls it when the peer's request
		// arrives, so no request is sent back.
		if (callState == CallState.LiveVideoing) {
			callState = CallState.Convert2AudioCall;
			Logger2.debug(TAG + "_Video_Call",
					"网络信号差，已自动切换为语音通话，3秒钟之后 关闭本地摄像头！");

			Toast.makeText(LiveVideoCommunicateActivity.this,
					getString(R.string.contacts_start_to_call_video), Toast.LENGTH_SHORT).show();
			avRootView.swapVideoView(0, 1);
			updateUi();
			uiHandler.postDelayed(new DelayedAudioSwitchQuietRunnable(this), 3000);
		}
	}

	public void sendConvertToAudioApply() {

		// With no members, the request is addressed to an empty id.
		String toId = (callMembers == null || callMembers.size() <= 0) ? ""
				: callMembers.get(0);

		byte[] msg = null;
		JSONObject dataTotal = null;
		// Builds {"sub_type":29,"data":{"type":"apply","data":{"from_user_id":...,
		// "to_ids":[toId], "call_id":callId}}}.
		try {

			JSONArray to_ids = new JSONArray();
			to_ids.put(toId);
			JSONObject submit = new JSONObject();
			submit.put("from_user_id", AlbumPrefs.getUserId());
			submit.put("to_ids", to_ids);
			submit.put("call_id", callId);

			JSONObject data = new JSONObject();
			data.put("type", "apply");
			data.put("data", submit);

			dataTotal = new JSONObject();
			dataTotal.put("sub_type", 29);
			dataTotal.put("data", data);
		} catch (Exception e) {
		}
		// If building the JSON fails, dataTotal stays null and nothing is sent.
		if (dataTotal != null) {
			msg = AppUtils.buildPacket(123, dataTotal);
			// The packet goes to the TCP service's static send handler as what=1 and arg1=123,
			// which assumes that handler already exists.
			Message message = TCPService.tcpSendHandler.obtainMessage();
			message.what = 1;
			message.arg1 = 123;
			message.obj = msg;
			TCPService.tcpSendHandler.sendMessage(message);
		}

	}

	public void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		// The local broadcasts cover a conversion request from the peer and the delayed arrival of
		// an offline call's details.
		filter.addAction("com.sosou.x1.facetime.apply_conver2voicefromvideo");
		filter.addAction("action_offlineincomingcall");

		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
				filter);

		// Phone-call broadcasts use the regular registration, not the local manager; onDestroy
		// unregisters both kinds.
		IntentFilter phoneCallFilter = new IntentFilter();
		phoneCallFilter.addAction("android.intent.action.PHONE_STATE");
		phoneCallFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(systemReceiver, phoneCallFilter);

	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// After converting without a reply, the view settings are applied again because the
			// swap changed which stream sits at each index.
			if ("com.sosou.x1.facetime.apply_conver2voicefromvideo".equals(action)) {
				convertToAudioCallQuietly();
				setupVideoViews();
			} else if ("action_offlineincomingcall".equals(action)) {
				Logger2.debug(TAG + "_Video_Call", "进入离线 - onReceive");
				// The offline call's details arrive after the screen has opened; initIncomingCall
				// then fills callId, callOption and the other fields.
				initIncomingCall(intent);
			}
		}
	}

	class SystemReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a ringing phone call is handled: the mic is muted and the speaker stays on. No
			// branch here turns the mic back on when the phone call stops ringing.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				ILVCallManager.getInstance().enableMic(false);
				ILVCallManager.getInstance().enableSpeaker(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stays 0 until onCallEstablish; checkMaxCallDuration and updateDuration treat 0 as "not yet
	 * connected".
	 */
	private long callEstablishTime = 0;

	/**
	 * 视频通话中上下行网络检测反馈
	 */
	public void checkNetworkQuality(ILiveQualityData data) {
		if (data == null) {
			return;
		}
		// The loss rates are integer-divided by 100 before the limit of 30 is applied. For
		// example, a send rate of 3500 gives 35 and triggers the conversion, while 3099 gives 30
		// and does not.
		int up = data.getSendLossRate() / 100;
		int down = data.getRecvLossRate() / 100;
		boolean isBad = false;
		isBad = up > 30 || down > 30;
		if (isBad) {
			convertToAudioCall();
		}
	}

	public void setupVideoViews() {
		int index = 1;
		AVVideoView view;
		// Indices 1 to 9 are the sub windows. The view showing the own user is mirrored, and each
		// one is made draggable and given a VideoGestureListener that carries its index.
		for (; index < 10; index++) {
			view = avRootView.getViewByIndex(index);
			if (ILiveLoginManager.getInstance().getMyUserId()
					.equals(view.getIdentifier())) {
				view.setMirror(true);
			}
			view.setDragable(true);
			view.setGestureListener(new VideoGestureListener(this, index));
			view.setRotate(false);
			view.setDiffDirectionRenderMode(AVVideoView.ILiveRenderMode.BLACK_TO_FILL);
		}

		// Index 0 is the main window; it is null-checked and gets MainVideoGestureListener instead
		// of a per-index listener.
		view = avRootView.getViewByIndex(0);
		if (view != null) {
			view.setGestureListener(new MainVideoGestureListener(this));
			view.setRotate(false);
			view.setDiffDirectionRenderMode(AVVideoView.ILiveRenderMode.BLACK_TO_FILL);
		}
	}

	public Uri getRingUri(Context context) {
		// Builds an android.resource URI that points at the raw resource video_call_ring in this
		// package.
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ context.getPackageName() + "/raw/video_call_ring");
	}

	public void finishDelayed(int delayInSeconds) {
		// The delay is given in seconds, so finishDelayed(2) posts FinishRunnable after 2000 ms.
		uiHandler.postDelayed(new FinishRunnable(this), delayInSeconds * 1000);
	}

	public void checkOfflineCallTimeout() {

		// Applies only to an incoming offline call that has not been accepted; in every other case
		// the method returns at once.
		if (callDirection != CallDirection.InCommingCall
				|| CallStateManager.callState != CallStatus.inAnOffLineCall || offlineCallState == OfflineCallState.offlineInCallAccepted) {
			return;
		}
		long nowTime = System.currentTimeMillis();
		// For example, a stamp 66,000 ms old exceeds the 65,000 ms limit and schedules the finish,
		// while one 64,000 ms old only logs.
		if (nowTime - offlineCallStamp > 65 * 1000) {
			Logger2.debug(TAG + "_Video_Call","离线 呼入等待 超时，直接退出!");

			finishDelayed(2);
		}
		Logger2.debug(TAG + "_Video_Call", "nowTime:" + nowTime
				+ ",offlineIncommingCallStamp:" + offlineCallStamp + ",diff:"
				+ (nowTime - offlineCallStamp)/1000+" s");
	}

	public void startTimer() {
		// Any previous timer and task are cancelled first, so calling this again does not leave
		// two ticks running. The first tick fires after 1000 ms and then every 1000 ms on the
		// Timer's own thread.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		if (timerTask != null) {
			timerTask.cancel();
		}
		timerTask = new DurationTimerTask(this);
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * One-shot flags that keep the tip and the automatic hang-up to a single run each.
	 */
	private boolean maxTipShown = false;
	private boolean maxDurationReached = false;

	public void checkMaxCallDuration() {
		if (callEstablishTime == 0) {
			return;
		}
		// With callEstablishTime set, only the tip fires at 295 s, and the timeout runnable also
		// fires at 301 s.
		long timeInterval = System.currentTimeMillis() - callEstablishTime;
		Logger2.debug(TAG + "_Video_Call",
				"timeInterval:" + timeInterval / 1000
						+ ",Time2ShowMaxtChatTimeTips:" + (290));
		// 提示最长通话时长 4分50秒
		if (timeInterval > 290 * 1000 && !maxTipShown) {
			maxTipShown = true;
			// runOnUiThread lets this check be called from a non-UI thread such as a Timer thread.
			runOnUiThread(new MaxDurationTipRunnable(this));
		}

		// 已经通话5分钟， 关闭通话
		if (timeInterval > 300 * 1000 && !maxDurationReached) {
			maxDurationReached = true;
			Logger2.debug(TAG + "_Video_Call", "通话时长超过5分钟,自动挂断通话");
			runOnUiThread(new CallTimeoutRunnable(this));
		}
	}

	public void showTip(String showText) {
		// doAcceptCallIn shows this tip while an offline accept waits for the call's details, and
		// hideTip clears it once the call is accepted.
		tipLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(showText);
	}

	public void hideTip() {
		tipLayout.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		tipText.setText("");
	}

	public void updateDuration() {
		long timeInterval = System.currentTimeMillis() - callEstablishTime;
		// A negative difference, as happens when the clock is set back, is clamped to 0.
		if (timeInterval < 0) {
			timeInterval = 0;
		}
		String duration = "00:00";
		// Before the call is established, the text stays at "00:00" instead of showing time
		// measured from 0.
		if (callEstablishTime != 0) {
			duration = DateUtils.formatMinuteSecond(timeInterval);
		}
		runOnUiThread(new DurationTextRunnable(this, duration));
	}

	public String getCallTypeText() {
		// callType 2 yields the video-call label and any other value yields the audio-call label;
		// several status strings splice it in.
		return callType == 2 ? getString(R.string.call_in_video_call) : getString(R.string.call_in_audio_call);
	}

}
