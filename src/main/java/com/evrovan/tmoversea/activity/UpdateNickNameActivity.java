/*
 * Edits a nickname for one of several targets chosen by the intent extra "type" (default 1), then
 * sends it to a different backend call for each type or hands it back to the caller. readIntent
 * reads the extras, setupViews pre-fills the EditText and enables saving only for a non-blank
 * starting value, and a NicknameTextWatcher follows later edits. Pressing save trims the text into
 * nickname and dispatches: types 1 and 2 go through saveProfile, 3 through updateFamilyMember, 5
 * through updateNickName, and 4 returns the name with result code 20 without a network call.
 * Server replies arrive in callback objects built with this activity.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.dataManager.ChatHttpManager;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

public class UpdateNickNameActivity extends BaseActivity implements OnClickListener {
	
    private TextViewWithClean nicknameInput;
	private String photoValue;
	EditText nicknameEdit;
	Button saveButton;
	private Intent intent;

	private String roleName;
	private String birthday;
	private String gender;
	TextView emptyHint;
	String nickname;
	private String userId;
	private String familyId;
	ImageView clearButton;
	private String photoUrl;
	int pageFrom = 0;
	String editedText;
	boolean isChanged;
	/**
	 * Selects the save path in onClick; values 1 to 5 are handled, and any other value makes the
	 * save button do nothing.
	 */
	private int type = 1;
	/**
	 * Keeps the "nickname" extra as received; for type 2 it is handed back on back-press even if
	 * the field was edited.
	 */
	String originalNickname = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nicname_edit);
		readIntent();
		bindViews();
		setupViews();
	}

	private void readIntent() {
		intent = getIntent();
		if (intent != null) {
			nickname = intent.getStringExtra("nickname");
			// Copied before types 3 and 5 overwrite nickname with the "name" extra, so for those
			// types this keeps the "nickname" value instead.
			originalNickname = nickname;
			photoValue = intent.getStringExtra("photovalue");
			roleName = intent.getStringExtra("role_name");
			type = intent.getIntExtra("type", 1);
			// Type 1 also needs birthday, gender and user id for updateBabyInfo; type 2 reads
			// nothing beyond the common extras.
			if (type == 1) {
				birthday = intent.getStringExtra("birthday");
				gender = intent.getStringExtra("gender");
				userId = intent.getStringExtra("user_id");
			} else if (type == 2) {
			} else if (type == 3 || type == 5) {
				familyId = intent.getStringExtra("family_id");
				// For types 3 and 5 the text shown in the field comes from "name", replacing the
				// value read from "nickname" above.
				nickname = intent.getStringExtra("name");
				photoUrl = intent.getStringExtra("photo");
			}

		}
	}

	private void bindViews() {
		nicknameInput = (TextViewWithClean) findViewById(R.id.nickname_input);
		emptyHint = (TextView) findViewById(R.id.empty_hint);
		nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
		clearButton = (ImageView) findViewById(R.id.nickname_clear_btn);
		saveButton = (Button) findViewById(R.id.save_nickname_button);
	}

	private void setupViews() {
		setLeftIcon(R.drawable.nav_back, this);
		
		setTitleText(getString(R.string.edit_nickname));
		
	    
		// The clear button and the enabled save button both depend on a non-blank starting name;
		// the caret is placed after the last character.
		if (!AppUtils.isBlank(nickname)) {
			nicknameEdit.setText(nickname);
			clearButton.setVisibility(View.VISIBLE);
			nicknameEdit.setSelection(nickname.length());
			saveButton.setEnabled(true);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
			saveButton.setEnabled(false);
		}
		nicknameEdit.addTextChangedListener(new NicknameTextWatcher(UpdateNickNameActivity.this));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked; the event is still passed to super so views handle it
		// normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			AppUtils.hideSoftInputIfTouchedOutside(v, event, this);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Builds a Member from the intent values plus the edited name; birthday, gender and user_id
	 * are set only for type 1, which calls updateBabyInfo, while type 2 calls saveMember.
	 */
	private void saveProfile() {
		Member user = new Member();
		// Returns with a toast before any request when the name is blank.
		if (AppUtils.isBlank(nickname)) {
			ToastHelper.showToastRes(R.string.nickname_not_input);
			return;
		}
		user.name = nickname;
		user.photo = photoValue;
		user.role_name = roleName;
		if (type == 1) {
			user.birthday = birthday;
			user.gender = gender;
			user.user_id = userId;
		}

		ProfileUpdateCallback callback = new ProfileUpdateCallback(this);
		if (type == 1) {
			FamilyManager.updateBabyInfo(user, callback);
		} else if (type == 2) {
			FamilyManager.saveMember(user, callback);
		}
	}

	private void updateFamilyMember() {
		if (AppUtils.isBlank(nickname)) {
			ToastHelper.showToastRes(R.string.nickname_not_input);
			return;
		}
		FamilyUpdateCallback callback = new FamilyUpdateCallback(this);
		// Sends the family id and photo taken from the intent together with the edited name.
		FamilyManager.updateFamilyInfo(this, familyId, nickname, photoUrl, callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (type == 2) { // 截取爸爸妈妈的昵称
				Intent data = new Intent(this, ParentsInfoActivity.class);
				data.putExtra("nicknameset", originalNickname);
				// Result code 20 is set before finish so ParentsInfoActivity receives the unedited
				// original nickname under "nicknameset".
				setResult(20, data);
			}
			finish();
			break;
		case R.id.nickname_clear_btn:
			// Empties both the field and the stored nickname and shows the empty hint.
			nickname = "";
			nicknameEdit.setText("");
			emptyHint.setVisibility(View.VISIBLE);
			break;
		case R.id.save_nickname_button:
			// The trimmed field text replaces whatever nickname came from the intent before
			// dispatching.
			nickname = nicknameEdit.getEditableText().toString().trim();
			if (!AppUtils.isBlank(nickname.trim())) {
				if (type == 1 || type == 2) {
					saveProfile();
				} else if (type == 3) {
					updateFamilyMember();
				} else if (type == 4) { // 截取宝宝昵称
					// Type 4 makes no request: the name goes back to the caller under "name" with
					// result code 20.
					Intent data = new Intent(this, BabyDataActivity.class);
					data.putExtra("name", nickname);
					setResult(20, data);
					finish();
				}  else if (type == 5) {
					updateNickName();
				}
			} else if (AppUtils.isBlank(nickname.trim())) {
				emptyHint.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	private void updateNickName() {
		if (AppUtils.isBlank(nickname)) {
			ToastHelper.showToastRes(R.string.nickname_not_input);
			return;
		}
		BabyNameUpdateCallback callback = new BabyNameUpdateCallback(this);
		// Sends the new name with the family id as the group to modify, passing null and a fixed 2
		// as the other arguments.
		ChatHttpManager.modifyChatGroup(null, nickname, familyId, 2, callback);
	}
}
