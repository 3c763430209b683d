/*
 * Lets a logged-in user type or confirm an invitation code and post it to the server, and moves a
 * user who arrived with a code on to the next screen when they leave. onCreate and onNewIntent
 * both run readIntent first. With no saved token it opens MainActivity and finishes. Otherwise it
 * copies the "InvitationCode" extra into two fields: invitationCode prefills the input and is
 * overwritten by what the user submits, while intentInvitationCode only records whether the screen
 * was opened with a code. goBack uses that second field to decide between simply closing and
 * continuing to the home, scanning or index screen.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.CaptureActivity;
import com.evrovan.tmoversea.bean.MemberBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.List;

public class InputInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	final String tag = InputInvitationCodeActivity.class.getSimpleName();

	List<MemberBean> members;
	/**
	 * Built anew on each readIntent call, so a redelivered intent replaces it.
	 */
	private com.evrovan.tmoversea.http.ApiClient httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_invitation_code);
		// Must run before initTitleBar, which reads the invitationCode set here. In the no-token
		// branch initViews and initTitleBar still run after finish().
		readIntent();

		initViews();
		initTitleBar();
	}

	private void readIntent() {
		httpClient = new InviteCodeRequest(this);
		if (!AppUtils.isBlank(AppPreferences.getInstance().getToken())) {
			Intent intent = getIntent();
			if (intent != null) {
				invitationCode = intent.getStringExtra("InvitationCode");
				intentInvitationCode = intent.getStringExtra("InvitationCode");
			}
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.btn_finish);
		submitButton.setOnClickListener(this);
		submitButton.setClickable(false);
		hintText = (TextView) findViewById(R.id.hintText);
		codeInput = (TextViewWithClean) findViewById(R.id.input_invite_code);
		codeInput.setInputWatcher(ToastHelper.createWatcher(codeInput.getEditText(), new EditText[]{
						codeInput.getEditText()},
				new Button[]{submitButton}, hintText, 0, 1));
		codeInput.requestFocus();
		codeInput.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void initTitleBar() {
		setLeftButton(R.drawable.icon_back, this);
		setTitleText(this.getString(R.string.title_title_activity_invite_code));
		if (!AppUtils.isBlank(invitationCode)) {
			codeInput.setInputText(invitationCode);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so readIntent, which calls getIntent, reads the new extras and not
		// the ones from the first launch.
		setIntent(intent);
		readIntent();
		if (!AppUtils.isBlank(invitationCode)) {
			codeInput.setInputText(invitationCode);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_finish:
				// The text is read at press time, so a prefilled code the user has edited is sent
				// as edited.
				invitationCode = codeInput.getEditText().getEditableText().toString();
				submitInviteCode();
				break;
			case R.id.back:
				goBack();
				break;
			case R.id.btn_scan_qrcode:
				Intent openCameraIntent = new Intent();
				openCameraIntent.setClass(this, CaptureActivity.class);
				startActivity(openCameraIntent);
				break;

			default:
				break;
		}
	}

	// Without a code from the intent just close; otherwise continue to the screen that fits the user's binding state.
	private void goBack() {
		if (AppUtils.isBlank(intentInvitationCode)) {
			finish();
		} else {
			//是否绑定
			if ((AppGlobals.currentUserInfo != null)
					&& (AppGlobals.currentUserInfo.isBind == 0)) {
				if (AppGlobals.currentUserInfo.members != null
						&& AppGlobals.currentUserInfo.members.size() > 0) {
					Intent homeActivity = new Intent();
					homeActivity.setClass(this, HomeActivity.class);
					startActivity(homeActivity);
				} else {
					AppPreferences.getInstance().setSetToBind(false);
					startActivity(new Intent(InputInvitationCodeActivity.this, StartScanningActivity.class));
				}
			} else if (AppGlobals.currentUserInfo != null
					&& AppGlobals.currentUserInfo.isBind == 1) {
				startActivity(new Intent(this, HomeActivity.class));
			} else {
				// Reached when no user info is loaded, or when isBind is neither 0 nor 1.
				startActivity(new Intent(this, IndexActivity.class));
			}
			// Every branch that had an incoming code finishes this screen after starting the next
			// one.
			finish();
		}
	}

	private void submitInviteCode() {
		RequestParams params = new RequestParams();
		// Sends the typed code with the stored token. app_version is the numeric version code
		// turned into a string, and stamp is the current time in milliseconds.
		params.put("invite_code", invitationCode);
		params.put("app_version",
				"" + AppUtils.getAppVersionCode(this));
		params.put("stamp", String.valueOf(System.currentTimeMillis()));
		params.put("token", AppPreferences.getInstance().getToken());
		httpClient.post(this, ApiUrls.SUBMIT_INVITE_CODE, params, new InviteCodeCallback(this,
				this, ApiUrls.SUBMIT_INVITE_CODE, true));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the pending invite code in preferences whenever this screen leaves the
		// foreground. InputPswActivity routes here only when that value is non-blank, so a later
		// login no longer comes back with the same code.
		AppPreferences.getInstance().setInviteCode("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key runs the same routing as the title-bar back button, and the
			// key is then still passed on to the superclass.
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	private TextViewWithClean codeInput;
	private Button submitButton;
	String invitationCode;
	private String intentInvitationCode;
	TextView hintText;
}
