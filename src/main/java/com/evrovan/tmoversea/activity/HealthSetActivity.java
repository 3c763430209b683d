/*
 * Collects a family member's height and weight, either for first-time health setup or to edit one
 * value from a profile space screen; the "From" extra chooses which. loadIntentData seeds the
 * fields from the intent and the cached profile, and setupViews prefills and constrains the
 * inputs. Both the next button and the keyboard's Done key lead into submitInput, which parses,
 * rounds and range-checks the numbers. Single-value edits go straight to the server through
 * saveProfile. The setup flow instead hands the values to HealthReportActivity and passes that
 * screen's ProfileBean result back to its own caller.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.bean.StepBean;
import com.evrovan.tmoversea.dataManager.PutCallback;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.Map;

/**
 * 健康管理基础信息设置
 *
 */
public class HealthSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Display name of the member, used only to build the title.
	 */
	private String nickname;
	private RelativeLayout heightLayout;
	private RelativeLayout weightLayout;
	TextViewWithClean weightInput;
	TextViewWithClean heightInput;

	private Button nextButton;

	/**
	 * Member whose data is edited; it is also the key for profile lookups, saves and navigateBack.
	 */
	String userId;
	/**
	 * Height and weight start as the stored profile values, or 0 when there are none, and are
	 * replaced by parsed input in submitInput; in a single-field mode the other value keeps its
	 * loaded number.
	 */
	private float height;
	private float weight;

	/**
	 * Step target read from the intent and sent unchanged with every saveTargetStep call.
	 */
	private int target;

	/**
	 * Entry mode: "FromSpaceH" edits height only and "FromSpaceW" weight only; any other value,
	 * defaulting to "FromInit", runs the full setup flow.
	 */
	private String from;
	/**
	 * Request code for HealthReportActivity, matched in onActivityResult so that only that
	 * screen's result is forwarded.
	 */
	private final int requestCode = 0x1001;

	/**
	 * Device bound to the member, possibly null; the M2 and M2C models switch both inputs to whole
	 * numbers.
	 */
	private DeviceBean device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_set_layout);
		loadIntentData();
		initViews();
		setupViews();
	}

	/**
	 * Must run before setupViews, which reads height, weight, from, device and nickname.
	 */
	private void loadIntentData() {
		userId = getIntent().getStringExtra("UserId");
		target = getIntent().getIntExtra("Target", 0);
		nickname = MemberDeviceUtils.getMemberName(userId);

		Map<String, ProfileBean> profileMap = UserDataStore.getProfileMap();
		if (profileMap != null) {
			ProfileBean profile = profileMap.get(userId);
			// Profile values are used only when need_profile is 0; otherwise height and weight
			// stay 0 and the inputs start empty.
			if (profile != null && profile.need_profile == 0) {
				height = profile.height;
				weight = profile.weight;
			}
		}

		from = getIntent().getStringExtra("From");
		if (AppUtils.isBlank(from)) {
			from = "FromInit";
		}

		device = MemberDeviceUtils.findDevice(userId);
	}

	private void initViews() {
		heightInput = (TextViewWithClean) findViewById(R.id.height_input);
		weightInput = (TextViewWithClean) findViewById(R.id.weight_input);

		heightLayout = (RelativeLayout) findViewById(R.id.height_layout);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);

		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
	}

	private void setupViews() {
		setLeftButton(R.drawable.title_back, this);
		setActionVisible(false);

		// A value of zero means there is no stored data, so the field is left blank and its hint
		// shows.
		if (0 != height) {
			heightInput.setInputText("" + height);

			// Because && binds tighter than ||, this is true for a non-null device of either
			// model; the float text is then replaced by its truncated integer, e.g. 172.6 shows as
			// 172, matching the digits-only key listener set below.
			if (null != device
					&& device.product_version == DeviceModel.M2.getCode()
					|| (null != device && device.product_version == DeviceModel.M2C
							.getCode())) {
				int tempHeight = (int) (height);
				heightInput.setInputText(tempHeight + "");
			}
		} else
			heightInput.setInputText("");

		if (0 != weight) {
			weightInput.setInputText("" + weight);

			if (null != device
					&& device.product_version == DeviceModel.M2.getCode()
					|| (null != device && device.product_version == DeviceModel.M2C
							.getCode())) {
				int tempWeight = (int) (weight);
				weightInput.setInputText(tempWeight + "");
			}
		} else
			weightInput.setInputText("");

		heightInput.setIconResource(R.drawable.profile_height_icon);
		weightInput.setIconResource(R.drawable.profile_weight_icon);

		// The phone input type brings up a numeric keypad; only M2 and M2C devices are further
		// limited to digits by the key listener.
		heightInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		weightInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		if (null != device && device.product_version == DeviceModel.M2.getCode()
				|| (null != device && device.product_version == DeviceModel.M2C
						.getCode())) {// M2、M2C设备，输入框不接受小数点
			weightInput.getEditText().setKeyListener(
					DigitsKeyListener.getInstance("0123456789"));
			heightInput.getEditText().setKeyListener(
					DigitsKeyListener.getInstance("0123456789"));
		}

		heightInput.getEditText().setHint(getString(R.string.please_input_height));
		weightInput.getEditText().setHint(getString(R.string.please_input_weight));

		heightInput.setBackgroundResource(R.drawable.ysportset2_5p);
		weightInput.setBackgroundResource(R.drawable.ysportset2_5p);

		// Done on either field submits at once; returning false leaves the editor's default Done
		// handling in place.
		weightInput.getEditText().setOnEditorActionListener(
				new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							submitInput();
						}
						return false;
					}
				});
		heightInput.getEditText().setOnEditorActionListener(
				new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							submitInput();
						}
						return false;
					}
				});
		// In the single-field modes the other row is hidden and the button reads OK; the full flow
		// keeps both rows and the layout's own button text.
		if (from.equals("FromSpaceH")) {
			heightLayout.setVisibility(View.VISIBLE);
			weightLayout.setVisibility(View.GONE);
			nextButton.setText(getString(R.string.ok));
		} else if (from.equals("FromSpaceW")) {
			heightLayout.setVisibility(View.GONE);
			weightLayout.setVisibility(View.VISIBLE);
			nextButton.setText(getString(R.string.ok));
		}
		String temp;
		// Names longer than six characters are cut to six and get the ellipsis form of the title
		// suffix.
		if (nickname.length() > 6)
			temp = nickname.substring(0, 6) + getString(R.string.sport_record_ellipsis);
		else
			temp = nickname + getString(R.string.sport_record);
		setTitleText(temp);

		// 监听edittext内容变化
		heightInput.getEditText().addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Caps the field at four characters by removing the character at index 4. The deletion
			// fires this watcher again, so a longer paste is trimmed until four remain: "172.55"
			// becomes "172.5" and then "172.".
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 4) {
					editable.delete(4, 5);
				}
			}
		});
		weightInput.getEditText().addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable editable) {
				if (editable.length() > 4) {
					editable.delete(4, 5);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;

		case R.id.next_button:
			StatsReporter.onEvent("sportset", "sportsetstep1");
			onSubmitClicked();
			break;

		default:
			break;
		}
	}

	/**
	 * Navigates first and then hides the keyboard, using the height field's window token, which is
	 * the window both inputs share.
	 */
	private void goBack() {
		ActivityStack.getInstance().navigateBack(this, getIntent(), userId);
		// 当前视图隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(heightInput.getWindowToken(), 0);
	}

	private void onSubmitClicked() {
		submitInput();
	}

	/**
	 * Also reached from the Done key of either field, so it can run while the text is still
	 * incomplete.
	 */
	final void submitInput() {
		float er = 0.0f;

		// Which fields are required depends on the mode; every failure here shows a toast and
		// returns before any field changes.
		if (from.equals("FromSpaceH")) {
			if (heightInput.getEditText() == null) {
				Toast.makeText(this, getString(R.string.input_height), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else if (from.equals("FromSpaceW")) {
			if (weightInput.getEditText() == null) {
				Toast.makeText(this, getString(R.string.input_weight), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} else {
			if (heightInput.getEditText() == null
					|| weightInput.getEditText() == null) {
				Toast.makeText(this, getString(R.string.input_height_and_weight),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// 网络不通，提示网络异常
		if (!NetworkUtils.isConnected()) {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Empty or non-numeric text makes Float.valueOf throw, and the height-and-weight toast is
		// shown in every mode; in the full flow a bad weight can fail after height has already
		// been overwritten.
		try {
			if (from.equals("FromSpaceH")) {
				er = Float.valueOf(heightInput.getEditText().getEditableText()
						.toString());
				height = er;
			} else if (from.equals("FromSpaceW")) {
				er = Float.valueOf(weightInput.getEditText().getEditableText()
						.toString());
				weight = er;
			} else {
				er = Float.valueOf(heightInput.getEditText().getEditableText()
						.toString());
				height = er;
				er = Float.valueOf(weightInput.getEditText().getEditableText()
						.toString());
				weight = er;
			}
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.input_height_and_weight),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Rounds to one decimal place: 172.46 becomes Math.round(1724.6) = 1725, then 172.5.
		height = Math.round(height * 10) / 10f;
		weight = Math.round(weight * 10) / 10f;

		// Both values are checked in every mode, so in a single-field mode the untouched profile
		// value must also be non-zero and below 1000.
		if (height >= 1000 || weight >= 1000) {
			Toast.makeText(this, getString(R.string.error_data_form), Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (height == 0 || weight == 0) {
			Toast.makeText(this, getString(R.string.error_data_form),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (from.equals("FromSpaceH")
				|| from.equals("FromSpaceW")) {
			// 从空间设置进来
			saveProfile();
		} else {
			// 直接跳转到健康报告建议页面
			Intent intent = new Intent();
			intent.setClass(this, HealthReportActivity.class);
			intent.putExtra("UserId", userId);
			intent.putExtra("height", height);
			intent.putExtra("weight", weight);
			// Only "FromInit" is renamed, to "FromInitSet", for the report screen; other modes
			// reaching this branch are passed through unchanged.
			if (from.equals("FromInit")) {
				from = "FromInitSet";
			} else if (from.equals("FromSpaceH")
					|| from.equals("FromSpaceW")) {
				from = "FromSpaceSet";
			}
			intent.putExtra("From", from);
			// The report screen's answer returns through onActivityResult under requestCode.
			startActivityForResult(intent, requestCode);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the ProfileBean from the report flow to this screen's caller and closes, so the
		// caller gets the saved profile through this activity.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == this.requestCode) {
				Intent pIntent = new Intent();
				pIntent.putExtra("ProfileBean",
						(Parcelable) data.getParcelableExtra("ProfileBean"));
				setResult(Activity.RESULT_OK, pIntent);
				finish();
			}
		}
	}

	/**
	 * Repeats the connectivity check before the request, then sends the target and both rounded
	 * values together with the unread-dynamic stamps derived from the cached profiles.
	 */
	private void saveProfile() {
		if (!NetworkUtils.isConnected()) {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		SaveListener listener = new SaveListener();
		Map<String, ProfileBean> profiles = UserDataStore.getProfileMap();
		Map<String, String> stamp = UserDataStore.getUnreadDynamicStamps(profiles);
		UserDataApi.saveTargetStep(this, userId, stamp, target, height, weight,
				listener);
	}

	private class SaveListener implements PutCallback<StepBean> {

		@Override
		public void onSuccess(StepBean result) {
			// The server's target is always stored; in a single-field mode only the edited
			// measurement is copied from the returned profile, otherwise the whole profile is
			// saved.
			UserDataStore.saveTarget(userId, result.target);
			if (null != result.profile) {
				if (from.equals("FromSpaceH")) {
					UserDataStore.saveHeight(userId, result.profile.height);
				} else if (from.equals("FromSpaceW")) {
					UserDataStore.saveWeight(userId, result.profile.weight);
				} else {
					UserDataStore.saveMessage(userId, result.profile);
				}
			}

			// The returned profile, which may be null, is set as the result before navigating
			// away.
			setResult(Activity.RESULT_OK, new Intent().putExtra("ProfileBean", result.profile));
			ActivityStack.getInstance().navigateBack(HealthSetActivity.this,
					getIntent(), userId);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// On failure the screen stays open and shows a message resolved from the exception, so
			// the user can submit again.
			Toast.makeText(HealthSetActivity.this,
					AppUtils.getResIdByException(error), Toast.LENGTH_SHORT)
					.show();
		}

	}

}
