/*
 * Lets the user pick a daily step target on a seek bar that spans MinStep to MaxStep in steps of
 * 1000, beside a second bar that marks a suggested value. loadIntentData reads the range, target,
 * suggestion and body data from the intent. updateSeekBars converts step counts to positions on a
 * fixed 0 to 100000 scale and moves the value bubble over the thumb. Dragging feeds back through
 * onProgressChanged, which snaps the target and calls updateSeekBars again. The next button saves
 * the target through UserDataApi and, outside the "FromSpace" flow, opens HealthActivity.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.bean.StepBean;
import com.evrovan.tmoversea.dataManager.PutCallback;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.Map;

/**
 * 计步的目标设置
 * 
 */
public class HealthSetTargetActivity extends BaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private TextView targetText;
	private SeekBar targetSeekBar, suggestSeekBar;
	private LinearLayout bubbleLayout;

	int target;
	private int minStep;
	private int maxStep;
	private int suggestStep;

	String from;
	String userId;
	private String nickname;
	String report;
	private float height;
	private float weight;
	/**
	 * Intrinsic width of the target_thumb image, used as the track width when placing the bubble.
	 */
	private int thumbWidth;

	AppPreferences manager;

	/**
	 * True while the bars are set from code, so onProgressChanged records the target without
	 * redrawing again.
	 */
	private boolean updatingProgress;
	/**
	 * Fixed seek bar scale; step values are mapped linearly onto 0 to maxProgress and back.
	 */
	private final int maxProgress = 100000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_set_target_layout);
		loadIntentData();
		initViews();
		setupViews();
	}

	private void loadIntentData() {
		manager = AppPreferences.getInstance();
		userId = getIntent().getStringExtra("UserId");
		nickname = MemberDeviceUtils.getMemberName(userId);
		from = getIntent().getStringExtra("From");
		height = getIntent().getFloatExtra("height", 0.0f);
		weight = getIntent().getFloatExtra("weight", 0.0f);
		target = getIntent().getIntExtra("Target", 0);
		suggestStep = getIntent().getIntExtra("suggest_step", 0);
		// These defaults give a range of 1000 to 20000 steps when the caller sends none.
		maxStep = getIntent().getIntExtra("MaxStep", 20000);
		minStep = getIntent().getIntExtra("MinStep", 1000);
		report = getIntent().getStringExtra("Report");
	}

	private void initViews() {
		targetText = (TextView) findViewById(R.id.target);
		targetSeekBar = (SeekBar) findViewById(R.id.target_seek);
		suggestSeekBar = (SeekBar) findViewById(R.id.suggest_seek);
		bubbleLayout = (LinearLayout) findViewById(R.id.bubble_layout);

		// Measured with unspecified specs before layout, which yields the image's own wrap-content
		// width.
		ImageView thumb = (ImageView) findViewById(R.id.target_thumb);
		thumb.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		thumbWidth = thumb.getMeasuredWidth();
	}

	private void setupViews() {
		setLeftButton(R.drawable.title_back, this);
		targetSeekBar.setMax(maxProgress);
		suggestSeekBar.setMax(maxProgress);
		targetSeekBar.setOnSeekBarChangeListener(this);

		beginProgressUpdate();

		String temp;
		if (nickname.length() > 6)
			temp = nickname.substring(0, 6) + getString(R.string.target_ellipsis);
		else
			temp = nickname + getString(R.string.target);

		setTitleText(temp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsReporter.onPageStart("sporttarget");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsReporter.onPageEnd("sporttarget");
	}

	private void beginProgressUpdate() {
		updatingProgress = true;
		updateSeekBars();
	}

	private void updateSeekBars() {
		if (maxStep != 0 && minStep != 0) {
			// A suggestion outside the range is replaced by 10000.
			if (suggestStep < minStep || suggestStep > maxStep) {
				suggestStep = 10000;
			}
			// Linear map from steps to bar position: with the defaults, a suggestion of 10000
			// gives 9000 * 100000 / 19000 = 47368.
			int progress = (suggestStep - minStep) * maxProgress
					/ (maxStep - minStep);
			suggestSeekBar.setProgress(progress);

			// A target below minStep, such as the default 0, gives a negative position, which
			// SeekBar clamps to 0.
			progress = (target - minStep) * maxProgress / (maxStep - minStep);
			targetSeekBar.setProgress(progress);
			targetText.setText(target + "");

			int w = LinearLayout.LayoutParams.WRAP_CONTENT;
			int h = LinearLayout.LayoutParams.WRAP_CONTENT;
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			bubbleLayout.measure(widthSpec, heightSpec);
			int bubbleWidth = bubbleLayout.getMeasuredWidth();

			// left margin = (progress * seekwidth) / seekmax - bubblewidth / 2
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
			// Centres the bubble over the thumb: progress 47368 on a 600 px track with a 100 px
			// bubble gives 47368 * 600 / 100000 - 50 = 234.
			int leftMargin = progress * thumbWidth / maxProgress - bubbleWidth
					/ 2;
			// The bubble is kept on the track by pinning it to the left edge or to track width
			// minus bubble width; the top margin is always 60 px.
			if (leftMargin < 0 || leftMargin + bubbleWidth > thumbWidth) {
				if (leftMargin + bubbleWidth > thumbWidth) {
					lp.setMargins(thumbWidth - bubbleWidth, 60, 0, 0);
					bubbleLayout.setLayoutParams(lp);
				} else {
					lp.setMargins(0, 60, 0, 0);
					bubbleLayout.setLayoutParams(lp);
				}
			} else {
				lp.setMargins(leftMargin, 60, 0, 0);
				bubbleLayout.setLayoutParams(lp);
			}
		}
		// Cleared even when either bound is 0 and nothing was drawn, so later drags are still
		// handled.
		updatingProgress = false;
	}

	private void saveTarget() {
		if (!NetworkUtils.isConnected()) {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		SaveListener listener = new SaveListener();
		Map<String, ProfileBean> profiles = UserDataStore.getProfileMap();
		Map<String, String> stamp = UserDataStore.getUnreadDynamicStamps(profiles);
		// The space flow sends 0 for height and weight instead of the intent values.
		if (from.equals("FromSpace")) {
			UserDataApi.saveTargetStep(this, userId, stamp, target, 0.0f, 0.0f,
					listener);
		} else {
			UserDataApi.saveTargetStep(this, userId, stamp, target, height,
					weight, listener);
		}
	}

	private class SaveListener implements PutCallback<StepBean> {

		@Override
		public void onSuccess(StepBean result) {
			// Stores the server's target and, when present, the returned profile before deciding
			// where to go next.
			UserDataStore.saveTarget(userId, result.target);
			if (null != result.profile) {
				UserDataStore.saveMessage(userId, result.profile);
			}

			// 从设置页面进来的不打开运动健康页
			if (!from.equals("FromSpace")) {
				openHealth();
			}

			// The returned profile goes back to the caller before navigateBack leaves this screen.
			setResult(Activity.RESULT_OK, new Intent().putExtra("ProfileBean", result.profile));
			ActivityStack.getInstance().navigateBack(
					HealthSetTargetActivity.this, getIntent(), userId);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Toast.makeText(HealthSetTargetActivity.this,
					AppUtils.getResIdByException(error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	final void openHealth() {
		Intent intent = new Intent();
		intent.setClass(this, HealthActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			ActivityStack.getInstance().navigateBack(this, getIntent(), userId);
			break;

		case R.id.next_button:
			StatsReporter.onEvent("sportset", "sportsetcomplete");
			saveTarget();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().navigateBack(this, getIntent(), userId);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 目标每间隔1000改变
		int result = 1000 * Math.round((progress / (float) maxProgress
				* (maxStep - minStep) + minStep) / 1000f);
		// The target takes the snapped value even during code-driven updates; with the defaults,
		// position 47368 gives 0.47368 * 19000 + 1000 = 9999.9, which rounds to 10000.
		target = result; 

		if (updatingProgress)
			return;

		// The result is always a multiple of 1000, so every user change redraws the bars and moves
		// the thumb to the exact spot for the rounded target.
		if (target % 1000 == 0)
			updateSeekBars();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
