/*
 * Sign-up step where the user types the SMS code and a new password. Both are checked locally, the
 * password also by RegistManager.formatCheck, and then posted to the register endpoint. A
 * 60-second resend countdown is driven by a static Handler through the static countdownSeconds and
 * resendButton, so it outlives any single instance of this screen. onCreate decides whether to
 * keep or restart the countdown by comparing the incoming number with the static phoneNumber left
 * from the last visit. After registration, loadUserAfterLogin fetches user info with the returned
 * token.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.RegistManager;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.HashMap;

public class InputVerifyCodeActivity extends BaseActivity implements
		View.OnClickListener {
	final static String tag = InputVerifyCodeActivity.class.getSimpleName();
	/**
	 * Static and shared. Message 0 is what this class sends to tick the countdown, and
	 * removeMessages(0) drops a pending tick.
	 */
	public static Handler handler = new CountdownHandler();
	/**
	 * Seconds left before a resend is allowed. It is reset to 60 on every restart, and 0 means the
	 * countdown has run out.
	 */
	static int countdownSeconds = 60;
	/**
	 * Reassigned by every initViews call, so it holds the button of the most recently created
	 * instance.
	 */
	static Button resendButton;
	/**
	 * Static, so it survives this activity finishing; that lets onCreate compare against the
	 * previous visit's number.
	 */
	private static String phoneNumber;
	private static HttpClient httpClient = new HttpClient();
	private static com.evrovan.tmoversea.http.ApiClient requestClient = new VerifyRequestClient();
	UserInfo userInfo = new UserInfo();
	TextView errorText;
	private TextViewWithClean codeInput;
	private TextViewWithClean passwordInput;
	private Button nextButton;
	private String captcha;
	private String newPassword;
	private RegistManager registManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_verifycode);
		setLeftButton(R.drawable.icon_back, this);
		setTitleText(this.getString(R.string.reset_psw));
		registManager = RegistManager.getInstance(this, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		// initViews runs before the countdown logic below, so resendButton already holds this
		// instance's button.
		initViews();
		// phoneNumber is null only on the first visit in this process, so the countdown starts
		// from its initial 60.
		if (phoneNumber == null) {
			handler.sendEmptyMessage(0);
		}
		Intent intent = super.getIntent();
		if (intent != null) {
			// The countdown is shared across instances; restart it only for a different number
			if (phoneNumber != null) {
				if (phoneNumber.equals(intent.getStringExtra("PhoneNumber"))) {
					// Same number and the countdown has ended: the button is re-enabled, restyled
					// and relabelled for resending.
					if (countdownSeconds == 0) {
						resendButton.setClickable(true);
						resendButton.setBackgroundResource(R.drawable.countdown_btn1);
						resendButton.setTextColor(getResources().getColor(
								R.color.black));
						resendButton.setText(this
								.getString(R.string.resend_psw));
					}
				} else {
					// Different number: any pending tick is dropped before resetting to 60, so
					// only one countdown runs.
					handler.removeMessages(0);
					countdownSeconds = 60;
					handler.sendEmptyMessage(0);
				}
			}
			// Stored last, after the comparisons, so the next visit compares against this number.
			phoneNumber = intent.getStringExtra("PhoneNumber");
		}
	}

	private void initViews() {
		errorText = (TextView) findViewById(R.id.reset_error_text);
		nextButton = (Button) findViewById(R.id.btn_done);
		nextButton.setClickable(false);
		nextButton.setOnClickListener(this);
		codeInput = (TextViewWithClean) findViewById(R.id.input_code);
		codeInput.setBackgroundResource(R.drawable.email_password_edittext_bg);
		codeInput.setLeftIcon(R.drawable.verify_count);
		codeInput.setInputWatcher(ToastHelper.createWatcher(codeInput.getEditText(), new EditText[]{
						codeInput
								.getEditText()},
				new TextView[]{nextButton}, errorText, 6));
		codeInput.setCleanEnabled(false);
		passwordInput = (TextViewWithClean) findViewById(R.id.input_new_password);
		passwordInput.setBackgroundResource(R.drawable.email_password_edittext_bg);
		passwordInput.setLeftIcon(R.drawable.pwd);
		passwordInput.setInputWatcher(ToastHelper.createWatcher(passwordInput.getEditText(), new EditText[]{
						passwordInput
								.getEditText()},
				new TextView[]{nextButton}, errorText, 16, 5));
		resendButton = (Button) findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(this);
	}

	private void requestSmsCode() {
		RequestParams params = new RequestParams();
		params.put("app_version",
				"" + AppUtils.getAppVersionCode(this));
		params.put("mobile", phoneNumber);
		params.put("stamp", String.valueOf(System.currentTimeMillis()));
		requestClient.post(this, ApiUrls.SEND_SMS_CODE, params, new SendCodeCallback(this,
				this, ApiUrls.SEND_SMS_CODE, true));
	}

	protected void startNextActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		intent.putExtra("PhoneNumber", phoneNumber);
		this.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_done) {
			if (NetworkUtils.getConnectedFlag() == 0) {
				Toast.makeText(this, getString(R.string.cannot_connected_network),
						Toast.LENGTH_SHORT).show();
			} else {
				Editable text = codeInput.getEditText().getEditableText();
				if (text != null) {
					captcha = text.toString();
					boolean isBlank = AppUtils.isBlank(captcha);
					if (isBlank) {
						Toast.makeText(this, getString(R.string.code_cant_be_blank),
								Toast.LENGTH_SHORT).show();
					} else {
						text = passwordInput.getEditText().getEditableText();
						if (text != null) {
							newPassword = text.toString();
							// validatePassword returns true on an error, so RegistManager's check
							// and the submit run only when the local check passes.
							boolean isFormat = validatePassword(newPassword);
							if (!isFormat) {
								int formatCheck = registManager.formatCheck(RegistManager.FormatCheckType.PASSWORD, newPassword);
								// A positive result is an error code whose message RegistManager
								// supplies; 0 or below lets registration go ahead.
								if (formatCheck > 0) {
									String errorMsg = registManager.getErrorMsg(formatCheck);
									errorText.setText(errorMsg);
									errorText.setVisibility(View.VISIBLE);
								} else {
									submitRegistration();
									showProgress();
								}
							}
						}
					}
				}
			}
		} else if (id == R.id.btn_resend) {
			// Restarts the countdown from 60 and requests a new SMS code for the stored number.
			countdownSeconds = 60;
			handler.sendEmptyMessage(0);
			requestSmsCode();
		} else if (id == R.id.left_back_button) {
			finish();
		}

	}

	// Returns true when the password breaks a format rule; the reason is shown in errorText.
	public boolean validatePassword(String password) {
		// Starts as an error and is cleared only when every rule passes.
		boolean isFormatError = true;
		boolean isNumeric = password.matches("^[0-9]+$");
		boolean isLettersOnly = password.matches("^[a-zA-Z]+$");
		boolean lengthLegal = password.matches("^.{6,16}$");
		boolean isCorrectFormat = password
				.matches("^[0-9A-Za-z-_!@#%&*|?+\\[\\]\\{\\},.;:]+$");
		String errText;
		// Rules are checked in order and only the first failure is shown. For example, "abc" fails
		// on length (6 to 16 characters), "123456" on being digits only, and "abc 12345" on the
		// space, which is outside the allowed letters, digits and listed symbols. "abc123" passes
		// and hides errorText.
		if (!lengthLegal) {
			errText = getString(R.string.valid_passwd);
			errorText.setText(errText);
			errorText.setVisibility(View.VISIBLE);
		} else if (isNumeric || isLettersOnly) {
			errText = getString(R.string.password_format_only_numbers_or_upperletters);
			errorText.setText(errText);
			errorText.setVisibility(View.VISIBLE);
		} else if (!isCorrectFormat) {
			errText = getString(R.string.password_format_correct);
			errorText.setText(errText);
			errorText.setVisibility(View.VISIBLE);
		} else {
			errorText.setVisibility(View.INVISIBLE);
			isFormatError = false;
		}
		return isFormatError;
	}

	public void submitRegistration() {
		RequestParams params = new RequestParams();
		params.put("app_version",
				"" + AppUtils.getAppVersionCode(this));
		params.put("captcha", captcha);
		params.put("mobile", phoneNumber);
		// Unlike the login screen, the new password is sent encrypted with AppUtils.encryptString
		// rather than digested.
		params.put("password",
				AppUtils.encryptString(newPassword));
		params.put("stamp", String.valueOf(System.currentTimeMillis()));
		requestClient.post(this, ApiUrls.REGISTER, params, new RegisterCallback(this,
				this, ApiUrls.REGISTER, true));
	}

	final void resetSessionAndTcp() {
		AppUtils.clearCaches(this);
		TCPService.sendFlushMessage();
	}

	public void loadUserAfterLogin(HashMap<String, String> registResult) {
		RequestParams params = new RequestParams();
		// Takes the token straight from the registration result map, not from a saved preference;
		// TokenCallback handles the user-info reply.
		params.put("token", registResult.get("token"));
		httpClient.execute(ApiUrls.USER_INFO, params, new TokenCallback(this,
				this, ApiUrls.USER_INFO, true));
	}
}
