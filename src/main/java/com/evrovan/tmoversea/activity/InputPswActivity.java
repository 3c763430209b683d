/*
 * Logs in with a phone number, received as the "PhoneNumber" extra, and a typed password, then
 * routes the user according to the loaded profile. Pressing Login posts the hashed password to the
 * password-login endpoint through LoginCallback. fetchUserToken requests user info with the saved
 * token through TokenLoginCallback. onLoginSuccess needs AppGlobals.currentUserInfo to be filled;
 * it starts the TCP task, clears caches, and picks the profile-editing, invitation-code, scanning
 * or home screen. The forgot-password link posts an account check for the same number.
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
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.PassportLoginBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.HashMap;

public class InputPswActivity extends BaseActivity implements View.OnClickListener {
	final String tag = InputPswActivity.class.getSimpleName();
	Button loginButton;
	PassportLoginBean loginBean = new PassportLoginBean();
	UserInfo userInfo = new UserInfo();
	TextView errorText;
	/**
	 * Both request clients are static and shared by every instance of this screen.
	 */
	private static HttpClient httpClient = new HttpClient();
	private static com.evrovan.tmoversea.http.ApiClient loginRequestClient = new LoginRequestClient();
	private TextView tipText;
	private TextViewWithClean passwordInput;
	private String phoneNumber;
	private String password;
	private ProgressBar progressBar;
	private com.evrovan.tmoversea.utils.AppPreferences userPreferences = com.evrovan.tmoversea.utils.AppPreferences.getInstance();
	private TextView forgotPasswordLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_psw);
		Intent intent = super.getIntent();
		if (intent != null) {
			phoneNumber = intent.getStringExtra("PhoneNumber");
		}
		setLeftButton(R.drawable.icon_back, this);
		setTitleText(this.getString(R.string.title_login));
		initViews();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		loginButton.setClickable(false);
		errorText = (TextView) findViewById(R.id.login_error_text);
		passwordInput = (TextViewWithClean) this.findViewById(R.id.input_password);
		passwordInput.setInputWatcher(ToastHelper.createWatcher(passwordInput.getEditText(), new EditText[]{
						passwordInput
								.getEditText()},
				new TextView[]{loginButton}, errorText, 16, 5));
		passwordInput.getEditText().setHint(getString(R.string.code));
		passwordInput.setLeftIcon(R.drawable.pwd);
		passwordInput.setBackgroundResource(R.drawable.email_password_edittext_bg);
		forgotPasswordLink = (TextView) findViewById(R.id.btn_forgotpsw);
		forgotPasswordLink.setOnClickListener(this);
		tipText = (TextView) findViewById(R.id.tip_text1);
		tipText.setText(getString(R.string.phone_login_tips));
	}

	@SuppressLint("ResourceAsColor")
	private void loginWithPassword(String password) {
		RequestParams params = new RequestParams();
		params.put("app_version",
				"" + AppUtils.getAppVersionCode(this));
		params.put("device", "android");
		params.put("mobile", phoneNumber);
		// Only the digest2 form of the typed password is sent; stamp is the current time in
		// milliseconds.
		params.put("password", AppUtils.digest2(password));
		params.put("stamp", String.valueOf(System.currentTimeMillis()));
		params.put("udid", AppUtils.getUdid());
		loginRequestClient.post(this, ApiUrls.PASSWORD_LOGIN, params, new LoginCallback(this,
				this, ApiUrls.PASSWORD_LOGIN, true));
	}

	private void resetSessionAndTcp() {
		AppUtils.clearCaches(this);
		// Called from onLoginSuccess right after the TCP task thread is started, before any
		// navigation.
		TCPService.sendFlushMessage();
	}

	public void fetchUserToken(HashMap<String, String> result) {
		RequestParams params = new RequestParams();
		// Uses the token saved under "token", defaulting to an empty string, not loginBean. The
		// result map is handed to TokenLoginCallback unchanged.
		params.put("token", getSavedString("token", ""));
		httpClient.execute(ApiUrls.USER_INFO, params,
				new TokenLoginCallback(this, this, ApiUrls.USER_INFO, true, result));
	}

	public void onLoginSuccess(HashMap<String, String> result) {
		startBackgroundTask();
		resetSessionAndTcp();
		// Routing priority: an unfinished profile (isprofile 0) comes before a pending invite
		// code, which comes before binding state. currentUserInfo must be non-null here because it
		// is dereferenced without a check.
		if (AppGlobals.currentUserInfo.isprofile == 0) {
			Intent intent = new Intent();
			intent.putExtra("headicon",
					AppGlobals.currentUserInfo.userIcon);
			intent.putExtra("uniqname",
					AppGlobals.currentUserInfo.userName);
			intent.putExtra("token", loginBean.getToken());
			intent.putExtra("JumpType", 0);
			intent.setClass(this, FirstLoginEditDataActivity.class);
			this.startActivity(intent);
			// Finishes this screen and any MainActivity on the stack, so neither remains behind
			// the profile editor.
			ActivityStack.getInstance().finishActivity(this);
			ActivityStack.getInstance().finishActivityOfClass(MainActivity.class);
		} else if (!AppUtils.isBlank(userPreferences.getInviteCode())) {
			Intent intent = new Intent(this, InputInvitationCodeActivity.class);
			// The stored code is passed on and then cleared, so it is used once.
			intent.putExtra("InvitationCode", userPreferences.getInviteCode());
			startActivity(intent);
			userPreferences.setInviteCode("");
			finish();
		} else if (AppGlobals.currentUserInfo.isBind == 0) {
			// Not yet bound: a user who already has members goes to HomeActivity, and one without
			// goes to StartScanningActivity. Both branches also remove InputPhoneNumberActivity
			// from the stack.
			if (AppGlobals.currentUserInfo.members != null
					&& AppGlobals.currentUserInfo.members.size() > 0) {
				Intent homeActivity = new Intent();
				homeActivity.putExtra("token", loginBean.getToken());
				homeActivity.setClass(this, HomeActivity.class);
				this.startActivity(homeActivity);
				ActivityStack.getInstance().finishActivity(this);
				ActivityStack.getInstance().finishActivityOfClass(InputPhoneNumberActivity.class);
			} else {
				Intent intent = new Intent();
				intent.putExtra("token", loginBean.getToken());
				intent.setClass(this, StartScanningActivity.class);
				this.startActivity(intent);
				ActivityStack.getInstance().finishActivity(this);
				ActivityStack.getInstance().finishActivityOfClass(InputPhoneNumberActivity.class);
			}
		} else {
			// Any isBind value other than 0 leads to HomeActivity.
			Intent intent = new Intent();
			intent.putExtra("token", loginBean.getToken());
			intent.setClass(this, HomeActivity.class);
			this.startActivity(intent);
			ActivityStack.getInstance().finishActivity(this);
			ActivityStack.getInstance().finishActivityOfClass(InputPhoneNumberActivity.class);
		}
	}

	private void startBackgroundTask() {
		// StartTcpTask runs on its own plain thread, so onLoginSuccess does not wait for it.
		Thread task = new Thread(new StartTcpTask(this));
		task.start();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			if (NetworkUtils.getConnectedFlag() == 0) {
				Toast.makeText(this, getString(R.string.cannot_connected_network),
						Toast.LENGTH_SHORT).show();
			} else {
				showProgress();
				Editable text = passwordInput.getEditText().getEditableText();
				if (text == null) {
					return;
				}
				password = text.toString();
				// The keyboard is hidden before the login request is posted.
				AppUtils.hideSoftInputForView(passwordInput.getEditText(), this);
				loginWithPassword(password);
			}
		} else if (id == R.id.left_back_button) {
			finish();
		}
		// This switch is separate from the if above: it handles the forgot-password link, while
		// the login and back ids fall to default.
		switch (id) {
			case R.id.btn_forgotpsw:
				// A click statistic is reported before the server is asked about the account.
				StatsReporter.reportClick("question", "qrpassword");
				requestAccountCheck();
				break;
			default:
				break;
		}

	}

	public void requestAccountCheck() {
		showProgress();
		RequestParams params = new RequestParams();
		// Checks the same number this screen was opened with. Progress is shown first, and
		// AccountCheckCallback handles the reply.
		params.put("account", phoneNumber);
		loginRequestClient.post(this, ApiUrls.ACCOUNT_CHECK, params,
				new AccountCheckCallback(this, this, ApiUrls.ACCOUNT_CHECK, true));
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
