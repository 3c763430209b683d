/*
 * Edits one phone number of a contact: it adds, edits or deletes an extra number, edits the
 * contact's main number, or sends the user's own number on to BindPhoneActivity. Intent extras set
 * the operation, the contact, the list index and the preset number. setupForOpType then adjusts
 * the title and fields, and saveAndFinish normalizes and checks the number, changes contact2 and
 * returns it with OpValue. The own-number path starts BindPhoneActivity with request code 100 and
 * passes its PhoneNumber result back. The contact picker uses request code 4098, so the base class
 * writes a picked number into phoneText.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.utils.ContactFormUtils;

public class PhoneNumberM1ContactsActivity extends PhoneM1ContactsActivity implements View.OnClickListener {

	/**
	 * Must stay equal to the 100 case in onActivityResult.
	 */
	private final int bindPhoneRequestCode = 100;
	private PhoneOpType opType;
	/**
	 * Position in contact2.ext that edit and delete act on; it defaults to 0 when the extra is
	 * missing.
	 */
	private int checkedIndex;
	private TextView statusText;
	ImageView clearButton;
	private TextView pickerIcon;
	Button actionButton;
	private TextView hintLabel;

	/**
	 * This class reads and returns contact2, not the base class's contact field.
	 */
	private ContactBean contact2;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_phonenumber_contacts);

		// Views are bound first because setupForOpType writes to them.
		bindViews();
		readIntentExtras();
		setupForOpType();
	}

	/**
	 * Re-reads the new intent's extras and reconfigures without resetting views, so each call adds
	 * one more text watcher to phoneText.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntentExtras();
		setupForOpType();
	}

	private void bindViews() {
		phoneText = (EditText) findViewById(R.id.contact_phonenumber);
		pickerIcon = (TextView) findViewById(R.id.tv_ext_icon);
		hintLabel = (TextView) findViewById(R.id.contact_number_hint);
		clearButton = (ImageView) findViewById(R.id.btn_clear_text);
		actionButton = (Button) findViewById(R.id.btn_bind_phone_number);
		statusText = (TextView) findViewById(R.id.error_msg);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			timoId = intent.getStringExtra("timoId");
			contact2 = intent.getParcelableExtra("ContactBean");
			phoneNumber = intent.getStringExtra("PhoneNumber");
			// A missing OpValue falls back to fromValue(0).
			opType = PhoneOpType.fromValue(intent.getIntExtra("OpValue", 0));
			checkedIndex = intent.getIntExtra("checked_index", 0);
		}
	}

	private void setupForOpType() {
		if (PhoneOpType.add.equals(opType)) {
			setHeaderTitle(R.string.my_card_add_phones);
		} else if (PhoneOpType.edit.equals(opType)) {
			setHeaderTitle(R.string.my_card_edit_phones);
			// Prefill happens only when checkedIndex is inside ext; otherwise the field starts
			// empty. contact2 and its ext list must be present for edit.
			if (!contact2.ext.isEmpty() && contact2.ext.size() > checkedIndex) {
				setPhoneText(contact2.ext.get(checkedIndex));
			}
			// The menu image is wired to this listener; tapping it arrives as right_button and
			// starts a delete.
			setHeaderMenuImage(R.drawable.btn_delt_number_selector, this);
		}

		// A separate chain from the one above, so the add/edit settings and the
		// phoneNumberEdit/myPhoneNumberEdit settings never both apply for one opType.
		if (PhoneOpType.phoneNumberEdit.equals(opType)) {
			setHeaderTitle(R.string.my_card_edit_phones);
			setPhoneText(contact2.phone);
		} else if (PhoneOpType.myPhoneNumberEdit.equals(opType)) {
			setHeaderTitle(R.string.my_card_edit_user_phone);
			pickerIcon.setVisibility(View.GONE);
			hintLabel.setVisibility(View.INVISIBLE);
			clearButton.setVisibility(View.GONE);
			// The user's own number is shown read-only, and the button is enabled up front so it
			// can go straight to the next step.
			phoneText.setEnabled(false);
			phoneText.setText(phoneNumber);
			actionButton.setEnabled(true);
			actionButton.setText(R.string.next_step);
		}
		// Runs on every setup, so the onNewIntent path adds one more watcher each time.
		phoneText.addTextChangedListener(new PhoneTextWatcher(this));
	}

	private void setPhoneText(String number) {
		phoneText.setText(number);
		// The base class declares phoneText as TextView; the cursor is moved to the end only when
		// it really is an EditText.
		if (phoneText instanceof EditText) {
			((EditText) phoneText).setSelection(phoneText.getText().length());
		}
		clearButton.setVisibility(View.VISIBLE);
	}

	// 通讯录获取手机号
	private void pickContact(int flag) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, flag);
	}

	private void saveAndFinish() {
		String number = phoneText.getText().toString();
		number = ContactFormUtils.normalizePhone(number);

		// The check runs before any change to contact2, so an invalid number leaves the contact
		// untouched. It also runs for delete, which therefore needs a valid number in the field.
		if (ContactFormUtils.isPhoneInvalid(null, number)) {
			Toast.makeText(this, getString(R.string.phone_num_invalid), Toast.LENGTH_SHORT).show();
			return;
		}

		if (PhoneOpType.add.equals(opType)) {
			// The number is appended before validation because the validator checks the whole ext
			// list; on failure the same value is removed again.
			contact2.ext.add(number);
			boolean flag = ContactFormUtils.validateExtNumbers(contact2, timoId, statusText);
			if (!flag) {
				contact2.ext.remove(number);
				return;
			}
		} else if (PhoneOpType.edit.equals(opType)) {
			contact2.ext.set(checkedIndex, number);
			boolean flag = ContactFormUtils.validateExtNumbers(contact2, timoId, statusText);
			if (!flag) {
				return;
			}
		} else if (PhoneOpType.del.equals(opType)) {
			// Delete checks only the index bounds; an index outside the list still returns
			// RESULT_OK with the list unchanged.
			if (contact2.ext != null && contact2.ext.size() > checkedIndex) {
				contact2.ext.remove(checkedIndex);
			}
		} else if (PhoneOpType.phoneNumberEdit.equals(opType)) {
			contact2.phone = number;
			boolean flag = ContactFormUtils.validatePhoneNumber(contact2, statusText, timoId);
			if (!flag) {
				return;
			}
		}
		Intent intent = new Intent();
		// The caller reads OpValue to learn which operation was done, including del when it came
		// from the menu button.
		if (contact2 != null) {
			intent.putExtra("ContactBean", contact2);
			intent.putExtra("OpValue", opType.getValue());
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			// opType is overwritten before saving, so the delete branch runs whatever operation
			// the screen was opened for.
			opType = PhoneOpType.del;
			saveAndFinish();
			break;
		case R.id.btn_bind_phone_number:
			if (PhoneOpType.myPhoneNumberEdit.equals(opType)) {
				Intent intent = new Intent();
				intent.setClass(PhoneNumberM1ContactsActivity.this, BindPhoneActivity.class);
				intent.putExtra("PhoneNumber", phoneText.getText().toString());
				intent.putExtra("JumpType", 1);
				startActivityForResult(intent, bindPhoneRequestCode);
			} else {
				saveAndFinish();
			}
			break;
		// Finishing without setResult gives the caller RESULT_CANCELED, so contact2's changes are
		// not returned.
		case R.id.back:
			finish();
			break;
		case R.id.btn_clear_text:
			phoneText.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.tv_ext_icon:
			pickContact(4098);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Passes BindPhoneActivity's PhoneNumber result back unchanged and closes this screen
			// too.
			case 100:
				String phone_nuber = data.getStringExtra("PhoneNumber");
				Intent intent = new Intent();
				intent.putExtra("PhoneNumber", phone_nuber);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 4098:
				// The request code is passed on as the flag, so the base class writes a single
				// picked number into phoneText.
				onContactPicked(requestCode, data);
				break;
			default:
				break;
			}
		}
	}
}
