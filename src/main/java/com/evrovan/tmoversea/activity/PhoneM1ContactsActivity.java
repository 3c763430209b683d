/*
 * Base for contact-editing screens: it turns a contact picked from the system address book into
 * phone numbers, shows a styled confirmation dialog and opens a role or portrait chooser. A
 * subclass launches the picker and passes the result to onContactPicked. That method reads the
 * contact's id, collects all its phone rows, removes duplicates and hands the list to
 * applyPickedNumbers, which toasts, fills a field directly or offers a choice dialog. The
 * request-code flag decides the target field: 4098 means phoneText, and any other value is a
 * 1-based row of itemContainer. Subclasses must set timoId, contact and the view fields before
 * these methods run.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class PhoneM1ContactsActivity extends BaseActivity implements View.OnClickListener {
	protected String timoId;
	protected TextView roleNameText;
	protected TextView phoneText;
	protected LinearLayout itemContainer;
	protected ContactBean contact;
	protected TextView subtitleText;
	protected RelativeLayout rootLayout;
	protected List<View> viewList = new ArrayList<View>();

	/**
	 * Picks the chooser by device type and starts both with request code 4099, so one result case
	 * in the subclass handles either screen. The bundle keys differ between the two: "roleName" vs
	 * "role_name", and contact.photo vs contact.portrait_url for the portrait. contact and
	 * roleNameText must be non-null here.
	 */
	protected void startRoleChoice() {
		if (MemberDeviceUtils.isM2Device(timoId)) {
			Bundle bundle = new Bundle();
			bundle.putInt("FromWhere", 4);
			bundle.putString("timoId", timoId);
			bundle.putString("roleName", roleNameText.getText().toString());
			bundle.putString("PortraitUrl", contact.photo);
			bundle.putString("PortraitId", contact.portrait_id);
			FragmentPage.roleCustem.startForResult(this, bundle, 4099);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("timoId", timoId);
			bundle.putInt("FromWhere", 1);
			bundle.putString("role_name", roleNameText.getText().toString());
			bundle.putString("PortraitUrl", contact.portrait_url);
			bundle.putString("PortraitId", contact.portrait_id);
			bundle.putBoolean("is_show_custom_role", true);
			FragmentPage.headPortraitChoice.startForResult(this, bundle, 4099);
		}
	}

	@SuppressLint("InflateParams")
	protected void showConfirmDialog(int id) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();

		// The dialog is shown first so that its window exists; the window's content is then
		// replaced with the custom layout, which is why the buttons are looked up through the
		// window.
		dialog.show();
		Window window = dialog.getWindow();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_sure_contacts, null);
		TextView title = (TextView) view.findViewById(R.id.msg);

		// The span ranges are fixed at 0–11 and 11–25, so the string resource must be at least 25
		// characters long; a shorter text makes setSpan throw IndexOutOfBoundsException.
		SpannableString str = new SpannableString(getString(id));
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_iota)), 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_kappa)), 11, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// getDimension returns pixels, and AbsoluteSizeSpan with dip=false reads its size as
		// pixels. The first 11 characters get the fourteen_sp size and the rest get sixteen_sp.
		int dpValue = (int) getResources().getDimension(R.dimen.fourteen_sp);
		int firstDpValue = (int) getResources().getDimension(R.dimen.sixteen_sp);
		str.setSpan(new AbsoluteSizeSpan(dpValue, false), 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		str.setSpan(new AbsoluteSizeSpan(firstDpValue, false), 11, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		title.setText(str);

		window.setContentView(view);
		TextView tvConfirm = (TextView) window.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new ConfirmClickListener(this, dialog));
		TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new CancelClickListener(this, dialog));
	}

	/**
	 * Delegates the fetch to ContactDataManager; the callback is bound to this activity and the
	 * bean, so the result is applied back here.
	 */
	private void loadContactDetail(ContactBean contactBean) {
		ContactDetailCallback cb = new ContactDetailCallback(this, contactBean);
		ContactDataManager.requestContactDetail(this, timoId, contactBean.user_id, cb);
	}

	/**
	 * flag is the request code the picker was started with, and it travels unchanged to
	 * applyPickedNumbers; data must be non-null.
	 */
	protected void onContactPicked(int flag, Intent data) {
		List<String> phones = new ArrayList<String>();
		ContentResolver reContentResolverol = getContentResolver();

		// ContentUri
		Uri contactData = data.getData();
		// managedQuery ties this cursor to the activity lifecycle, so only the phone cursor below
		// is closed explicitly.
		Cursor cursor = managedQuery(contactData, null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// Only the first row of the picked contact URI is read, to get its _ID.
				cursor.moveToFirst();
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				if (phone != null) {
					while (phone.moveToNext()) {
						String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.add(strPhoneNumber);
					}
					// Duplicates are dropped before the count is checked. A contact with the same
					// number stored twice counts as one number and fills the field directly, with
					// no choice dialog.
					applyPickedNumbers(AppUtils.removeDuplicates(phones), flag);
					// All numbers have already been copied into the list, so closing the cursor
					// after the UI update loses nothing.
					phone.close();
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private void applyPickedNumbers(List<String> phones, int flag) {
		if (phones == null || phones.size() == 0) {
			ToastHelper.showToast(getString(R.string.contacts_none_phone));
		} else if (phones.size() == 1) {
			if (flag == 4098) {
				phoneText.setText(phones.get(0));
			} else {
				// A flag other than 4098 is a 1-based row position. For example, flag 3 reads
				// child index 2 and writes that row's ext_number field.
				View view = itemContainer.getChildAt(flag - 1);
				TextView phoneItem = (TextView) view.findViewById(R.id.ext_number);
				phoneItem.setText(phones.get(0));
			}
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setCanceledOnTouchOutside(true);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_contact_choices, null);
			ListView listView = (ListView) view.findViewById(R.id.lv_choice_contact);
			NumberListAdapter adapter = new NumberListAdapter(this, this, phones);
			listView.setAdapter(adapter);
			// With two or more numbers the user chooses one; the listener gets the same flag and
			// list so the chosen number lands in the same target field.
			listView.setOnItemClickListener(new PickedNumberClickListener(this, dialog, flag, phones));
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
		}
	}

}
