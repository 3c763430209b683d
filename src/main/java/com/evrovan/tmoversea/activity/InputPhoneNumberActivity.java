/*
 * First sign-up step: reads a phone number, checks it locally with AppUtils.isValid, and posts it
 * to the phone-check endpoint. If a code was already sent to the same number, it skips the request
 * and goes straight to InputVerifyCodeActivity. The typed number is stored in phoneNumber on each
 * Next press and passed on as the "PhoneNumber" extra by startNextActivity. The progress bar is
 * shown once Next is accepted and is hidden here on the invalid and repeat paths; the reply to the
 * post is handled by PhoneCheckCallback.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

public class InputPhoneNumberActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static, so one client is shared by every instance of this screen.
	 */
	private static com.evrovan.tmoversea.http.ApiClient requestClient = new PhoneRequestClient();
	final String tag = InputPhoneNumberActivity.class.getSimpleName();
	/**
	 * Read together with phoneNumber to detect a repeat request; this class only reads it.
	 */
	boolean codeSent = false;
	TextView errorText;
	private Button nextButton;
	private TextViewWithClean phoneInput;
	private String phoneNumber;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phone);
		setLeftButton(R.drawable.icon_back, this);
		setTitleText(this.getString(R.string.signup));
		initViews();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
		errorText = (TextView) findViewById(R.id.errorText);
		phoneInput = (TextViewWithClean) this.findViewById(R.id.input_phone);
		phoneInput.setInputWatcher(ToastHelper.createWatcher(phoneInput.getEditText(), new EditText[]{phoneInput.getEditText()},
				new Button[]{nextButton}, errorText, 30, 0));
		phoneInput.requestFocus();
	}

	protected void startNextActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		intent.putExtra("PhoneNumber", phoneNumber);
		this.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_next) {
			// A flag of 0 means no connection. In that case nothing is sent and no progress is
			// shown.
			if (NetworkUtils.getConnectedFlag() == 0) {
				Toast.makeText(this, getString(R.string.cannot_connected_network),
						Toast.LENGTH_SHORT).show();
			} else {
				showProgress();
				Editable text = phoneInput.getEditText().getEditableText();
				if (text != null) {
					String phoneNo = text.toString();
					// A code was already sent to this same number, so go straight on
					boolean isReRequest = false;
					// phoneNumber still holds the previous press's number here. For example,
					// pressing Next twice with 5551234, once codeSent is true, skips the second
					// server request.
					if (phoneNumber != null && phoneNumber.equals(phoneNo)
							&& codeSent) {
						isReRequest = true;
					}
					// Overwritten before validation, so even an invalid entry becomes the number
					// compared on the next press.
					phoneNumber = phoneNo;
					boolean isValid = AppUtils.isValid(phoneNumber);
					if (isValid) {
						if (!isReRequest) {
							this.requestVerifyCode(phoneNumber);
						} else {
							this.hideProgress();
							this.startNextActivity(InputVerifyCodeActivity.class);
						}
					} else {
						this.hideProgress();
						errorText.setText(getString(R.string.phone_numbers_do_not_exist));
						errorText.setVisibility(View.VISIBLE);
					}
				}
			}
		} else if (id == R.id.left_back_button) {
			finish();
		}

	}

	private void requestVerifyCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("app_version",
				"" + AppUtils.getAppVersionCode(this));
		params.put("mobile", phone);
		params.put("stamp", String.valueOf(System.currentTimeMillis()));
		// Sends the version, the number and a millisecond timestamp. The reply is handled by
		// PhoneCheckCallback, not in this class.
		requestClient.post(this, ApiUrls.CHECK_PHONE, params, new PhoneCheckCallback(this, this, ApiUrls.CHECK_PHONE, false));
	}

	@Override
	public synchronized void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public synchronized void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

}
