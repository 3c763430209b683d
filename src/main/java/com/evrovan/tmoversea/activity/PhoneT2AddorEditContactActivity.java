/*
 * Lets the user create or edit one contact for the device named by timoId. A contact has a main
 * phone number, up to two extension numbers, and a role (ring) picked in PhoneT2RoleActivity.
 * initData reads the intent extras and decides between add and edit mode, then initContent fills
 * the views. The role screen, the system contacts picker and the extension rows report back
 * through onActivityResult. Saving checks the network, normalizes numbers, runs validateExtensions
 * against ContactDao and the form rules, then merges the contact into the device's stored list,
 * sorts it and hands it to ContactDataManager.syncContacts, with canSave gating the whole save
 * path.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ContactFormUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneT2AddorEditContactActivity extends BaseActivity implements
    View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult also treats codes 1 and 2 as
     * extension rows, which showPhoneChoice maps to row index requestCode - 1, so these two values
     * must stay different from 1 and 2.
     */
    private final int roleRequestCode = 4097;
    private final int pickRequestCode = 4098;

    EditText phoneEdit;
    private TextView roleNameText;
    RelativeLayout addLayout;
    Button saveButton;
    TextView tipText;
    LinearLayout extContainer;
    ImageView clearButton;

    /**
     * Every inflated extension row, in the order added. validateExtensions loops over its size but
     * reads each row's text from extContainer's child at the same index.
     */
    ArrayList<View> extViews = new ArrayList<View>();

    /**
     * Set when a single number from the contacts picker is written straight into the main phone
     * field.
     */
    boolean phonePicked = false;

    com.evrovan.tmoversea.database.ContactDao contactDao;

    ContactBean contact;
    /**
     * Kept in step with the save button's enabled state. onClick only calls saveContact while it
     * is true.
     */
    boolean canSave = false;
    String timoId;
    /**
     * Ring id of the incoming contact, left at zero when none came in the intent. It is passed to
     * ContactDao.isPhoneExists together with the phone and timoId.
     */
    private long ringId;

    /**
     * Contact list passed in by the caller. Its size picks the index of a new contact, and
     * uploadContacts sends this list.
     */
    ArrayList<ContactBean> allContacts = new ArrayList<ContactBean>();

    /**
     * Index written to contact.idx on every save. It is the incoming contact's own idx, or
     * allContacts.size() + 1 for a new one; for example, three passed-in contacts give 4.
     */
    private int contactIndex;

    private List<ContactBean> contactList;

    private boolean isEdit = false;

    private String defaultPhoneNumber;

    /**
     * Upper bound on extension rows. addExtPhone stops inflating rows and hides addLayout once the
     * container holds this many.
     */
    private int maxExtCount = 2;

    /**
     * Set by the digit and length checks in saveContact and validateExtensions. When true,
     * saveContact shows a confirmation dialog instead of syncing.
     */
    boolean phoneInvalid = false;

    /**
     * Orders contactList before syncContactToServer sends it.
     */
    Comparator<ContactBean> contactComparator = new ContactComparator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first, because initContent branches on the contact and
        // defaultPhoneNumber it reads, and it also needs the views bound by initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_t2_addoredit_contact);
        initData();
        initViews();
        initContent();
    }

    private void initData() {
        contactDao = ContactDao.getInstance();
        allContacts.clear();

        Intent intent = getIntent();
        if (intent != null) {
            // This extra is always overwritten below, either by contact.idx or by the count-based
            // index.
            contactIndex = intent.getIntExtra("idx", -1);
            timoId = intent.getStringExtra("timoId");
            contact = intent.getParcelableExtra("ContactBean");
            // A null or empty list leaves allContacts empty, so a new contact gets index 1.
            ArrayList<ContactBean> tempContactList = (ArrayList<ContactBean>) intent
                    .getSerializableExtra("contactList");
            if (tempContactList != null && tempContactList.size() > 0) {
                allContacts.addAll(tempContactList);
            }
            defaultPhoneNumber = intent.getStringExtra("defaultPhoneNumber");
        }

        if (contact != null) {
            contactIndex = contact.idx;
            ringId = contact.ring;
        } else {
            contactIndex = allContacts.size() + 1;
        }

    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.contact_phone_input);
        roleNameText = (TextView) findViewById(R.id.contact_role);
        tipText = (TextView) findViewById(R.id.contact_info_tip_text);
        clearButton = (ImageView) findViewById(R.id.phone_deleted);
        saveButton = (Button) findViewById(R.id.contact_info_save);
        addLayout = (RelativeLayout) findViewById(R.id.ext_layout);
        extContainer = (LinearLayout) findViewById(R.id.ext_container);
    }

    private void initContent() {
        setLeftButton(R.drawable.bg_title, this);
        // No contact in the intent means add mode, and the save button starts disabled.
        if (contact == null) {
            contact = new ContactBean();// 新建名片
            canSave = false;
            isEdit = false;
            saveButton.setEnabled(canSave);
            setTitleText(R.string.add_contact);
            // A number handed in by the caller prefills the field.
            if (defaultPhoneNumber != null && defaultPhoneNumber.length() > 0) {
                phoneEdit.setText(defaultPhoneNumber);
            }
        } else {
            extContainer.removeAllViews();// 先清空，避免重复添加
            saveButton.setEnabled(true);
            canSave = true;
            isEdit = true;
            setTitleText(R.string.edit_contact);
            setRightButton(R.drawable.btn_delete, this);
            phoneEdit.setText(contact.phone);
            // Puts the cursor after the prefilled number.
            phoneEdit.setSelection(phoneEdit.getText().length());
            clearButton.setVisibility(View.VISIBLE);

            // Shows the contact's role, or shows the hint and disables saving if the contact has
            // none.
            refreshRoleName();

            // Blank extension strings are skipped, so only filled ones become rows, and
            // addExtPhone still caps them at maxExtCount.
            if (contact.ext != null && contact.ext.size() > 0) {
                for (int i = 0; i < contact.ext.size(); i++) {
                    if (!AppUtils.isBlank(contact.ext.get(i))) {
                        addExtPhone(contact.ext.get(i));
                    }
                }
            }
        }

        // Attached last, so the setText calls above do not reach the watcher.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the role and phone-book rows that onClick disabled before launching another
        // screen, so repeated taps do not start extra launches while one is pending.
        setLayoutClickable(true);
    }

    private void setLayoutClickable(boolean enable) {
        findViewById(R.id.contact_role_layout).setClickable(enable);
        findViewById(R.id.contact_in_phone_book).setClickable(enable);
    }

    private void refreshRoleName() {
        // Spaces are removed before the blank check below.
        String phone = phoneEdit.getText().toString().replaceAll(" ", "");
        // Without a role, saving is always disabled. With a role, saving is enabled only if the
        // phone is non-blank; a blank phone leaves the button as it was.
        if (AppUtils.isBlank(contact.role_name)) {
            canSave = false;
            saveButton.setEnabled(canSave);
            roleNameText.setTextColor(getResources().getColorStateList(
                    R.color.color_contact_role_indicator));
            roleNameText.setText(R.string.select_role_hint);
        } else {
            tipText.setVisibility(View.INVISIBLE);
            if (!AppUtils.isBlank(phone)) {
                canSave = true;
                saveButton.setEnabled(canSave);
            }
            roleNameText.setTextColor(getResources().getColorStateList(
                    R.color.common_text_color));
            roleNameText.setText(contact.role_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ext_layout:
            // Where needShowTip holds, tapping the extension area shows a tip dialog and adds no
            // row.
            if (needShowTip()) {
                showTipDialog();
            } else {
                addExtPhone("");
            }
            break;

        case R.id.contact_role_layout:
            // Disabled here and re-enabled in onResume when this screen comes back.
            setLayoutClickable(false);
            openRoleSelect();
            break;

        case R.id.contact_in_phone_book:
            setLayoutClickable(false);
            pickContact(pickRequestCode);
            break;

        case R.id.phone_deleted:
            // Clearing the number also hides the clear icon.
            phoneEdit.setText("");
            clearButton.setVisibility(View.GONE);
            break;

        case R.id.contact_info_save:
            if (canSave) {
                saveContact();
            }
            break;

        case R.id.right_button:
            // Delete is offered only in edit mode, where initContent installed the right button.
            if (isEdit) {
                showMessageDialog(R.string.delete_dialog_message);
            }
            break;

        case R.id.back:
            finishEditing();
            break;

        default:
            break;
        }
    }

    @SuppressLint("InflateParams")
    private void addExtPhone(String phone) {
        // Example: with one row already present, count is 1, so a second row is added; as the
        // count reaches 2, addLayout is hidden, and a third call does nothing.
        int count = extContainer.getChildCount();
        if (count < maxExtCount) {
            // Inflated with a null parent because extContainer.addView attaches it below.
            View extView = LayoutInflater.from(this).inflate(
                    R.layout.ext_contact_item, null);
            extViews.add(extView);
            ImageView extRemoveImg = (ImageView) extView
                    .findViewById(R.id.ext_img_remove);
            // Each row gets listeners bound to its own views, so remove, clear and text changes
            // act only on that row.
            extRemoveImg.setOnClickListener(new ExtDeleteListener(this,
                    extView));

            ImageView extDeleteImg = (ImageView) extView
                    .findViewById(R.id.del_all);
            EditText extEdit = (EditText) extView
                    .findViewById(R.id.ext_phone_input);
            extEdit.addTextChangedListener(new ExtTextWatcher(this,
                    extDeleteImg));
            extDeleteImg.setOnClickListener(new ExtClearListener(this,
                    extEdit, extDeleteImg));

            TextView pickBtn = (TextView) extView.findViewById(R.id.pick_btn);
            pickBtn.setOnClickListener(new ExtPickClickListener(this));

            // A non-blank phone prefills the row and shows its clear icon. The empty string passed
            // by the add button leaves both untouched.
            if (!AppUtils.isBlank(phone)) {
                extEdit.setText(phone);
                extDeleteImg.setVisibility(View.VISIBLE);
            }

            // This is the view just appended to extViews, which keeps extViews and the container's
            // children in the same order.
            extContainer.addView(extViews.get(extViews.size() - 1));

            if (extContainer.getChildCount() == maxExtCount) {
                addLayout.setVisibility(View.GONE);
            }
        }
    }

    // 从通讯录选号码
    private void pickContact(int requestCode) {
        // The result comes back to onActivityResult with this request code and a contact Uri,
        // which handlePickResult reads.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), requestCode);
    }

    private void openRoleSelect() {
        Intent intent = new Intent();
        intent.setClass(this, PhoneT2RoleActivity.class);
        intent.putExtra("timoId", timoId);
        // The role screen receives the current contact so it can preselect its ring.
        intent.putExtra("ContactBean", contact);
        startActivityForResult(intent, roleRequestCode);
    }

    private void saveContact() {
        // Without a network, a toast is shown and the contact is left unchanged.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, getString(R.string.no_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (contact == null) {
            contact = new ContactBean();
        }

        // The phone is normalized by ContactFormUtils.formatPhone before any check, and idx and
        // synced are reset on every save attempt.
        contact.phone = ContactFormUtils.formatPhone(phoneEdit.getText().toString());

        contact.idx = contactIndex;

        contact.synced = 0;

        // validateExtensions returns true only after it has shown a toast for a problem, so a true
        // result ends the save here.
        if (AppUtils.isBlank(contact.phone) || !validateExtensions()) {
            // A number that validatePhone rejects is still accepted if it is all digits and 2 to 6
            // characters long. For example, "123" passes, while "12a" marks phoneInvalid.
            if (validatePhone(contact.phone) != 0
                    && (!PhoneNumberUtils.isDigitsOnly(contact.phone)
                            || contact.phone.length() > 6 || contact.phone
                            .length() < 2)) {
                phoneInvalid = true;
            }
            // The user gets a confirmation dialog instead of a direct sync, and its listener
            // receives this activity.
            if (phoneInvalid) {
                DialogUtils
                        .showBottomChoiceDialog(
                                this,
                                getString(R.string.phone_is_invalid_message),
                                getString(R.string.dialog_button_no),
                                getString(R.string.dialog_button_sure),
                                new ConfirmSaveListener(this));
                return;
            }

            syncContactToServer();
        }
    }

    /**
     * Returns true when something is wrong, after showing a toast for it, and false when the
     * numbers may be saved. Checks run in order: main phone already stored for this device and
     * ring; a blank extension row; ContactFormUtils.hasInvalidExtension; then, for each extension,
     * an already-stored number, a match with the main phone, or a match with the previous
     * extension. It also rebuilds contact.ext from the rows and may set phoneInvalid.
     */
    private boolean validateExtensions() {
        // 本地号码库：延伸号台+联系人 不能重复
        if (contactDao.isPhoneExists(contact.phone, timoId, ringId)) {
            Toast.makeText(this, contact.phone + getString(R.string.jchange),
                    Toast.LENGTH_SHORT).show();
            return true;
        } else {
            if (extViews != null && extViews.size() > 0) {
                contact.ext.clear();
                for (int j = 0; j < extViews.size(); j++) {
                    // Rows are read from extContainer by index, in display order.
                    View v = extContainer.getChildAt(j);
                    EditText ext_edit = (EditText) v
                            .findViewById(R.id.ext_phone_input);
                    String s_extPhone = ext_edit.getText().toString();
                    if (AppUtils.isBlank(s_extPhone)) {
                        Toast.makeText(this,
                                getString(R.string.input_extenal_phone),
                                Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        if (validatePhone(s_extPhone) != 0
                                && (!PhoneNumberUtils.isDigitsOnly(s_extPhone)
                                        || s_extPhone.length() > 6 || s_extPhone
                                            .length() < 2)) {
                            phoneInvalid = true;
                        }
                    }
                    // Each row's text is formatted the same way as the main phone, so the equality
                    // checks below compare numbers in the same form.
                    contact.ext
                            .add(ContactFormUtils.formatPhone(s_extPhone));
                }
            } else {
                contact.ext.clear();
            }
            // 延伸号台与号码规则校验
            if (ContactFormUtils.hasInvalidExtension(contact, null)) {
                Toast.makeText(this,
                        getString(R.string.extensionPhoneNotValid),
                        Toast.LENGTH_SHORT).show();
                return true;
            } else {
                // temp holds the previous extension, so each one is compared only with the one
                // before it; for example, extensions "123" and "123" fail on the second entry.
                String temp = "";
                if (contact.ext != null && contact.ext.size() > 0) {
                    for (int i = 0; i < contact.ext.size(); i++) {
                        if (contactDao.isPhoneExists(contact.ext.get(i), timoId, ringId)) {
                            Toast.makeText(
                                    this,
                                    contact.ext.get(i)
                                            + getString(R.string.jchange),
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (contact.phone.equals(contact.ext.get(i))) {
                            Toast.makeText(this,
                                    getString(R.string.jchange),
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (temp.equals(contact.ext.get(i))) {
                            Toast.makeText(this,
                                    getString(R.string.jchange),
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        } else {
                            temp = contact.ext.get(i);
                        }
                    }

                } else {
                    contact.ext.clear();
                }
            }
        }
        return false;
    }

    final void syncContactToServer() {
        if (contactList != null) {
            contactList.clear();
        }

        contactList = contactDao.getContacts(timoId);

        // Debug logging only; these loops change nothing.
        AppUtils.logDebug("syncPhoneToServer - getListfromcontactDao list.size 1111_3:"
                + contactList.size());
        for (int i = 0; i < contactList.size(); i++) {
            AppUtils.logDebug("1111_4 contact(" + i + ") :"
                    + contactList.get(i).name + ",user_id:"
                    + contactList.get(i).user_id);
        }
        if (contactList != null) {
            boolean isExist = false;
            for (int i = 0; i < contactList.size(); i++) {
                // A stored contact with the same user_id takes on this contact's fields through
                // clone. Otherwise the contact is appended as a new entry.
                if (contactList.get(i).user_id == contact.user_id) {
                    contactList.get(i).clone(contact);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                contactList.add(contact);
            }
        } else {
            contactList = new ArrayList<ContactBean>();
            contactList.add(contact);
        }

        // The full list for the device, sorted by ContactComparator, is what goes to syncContacts,
        // not only the edited contact.
        Collections.sort(contactList, contactComparator);

        SyncContactCallback syncCallback = new SyncContactCallback(this);

        AppUtils.logDebug("syncPhoneToServer - getListfromcontactDao list.size 1111_5:"
                + contactList.size());
        for (int i = 0; i < contactList.size(); i++) {
            AppUtils.logDebug("1111_6 contact(" + i + ") :"
                    + contactList.get(i).name + ",user_id:"
                    + contactList.get(i).user_id);
        }
        ContactDataManager.syncContacts(timoId, contactList, syncCallback);
    }

    /**
     * 返回0表示号码可用，否则返回对应提示文案的字符串资源id
     */
    private int validatePhone(String phone) {
        // Mobile numbers are accepted first, and fixed-line numbers only if parseFixedLine can
        // split them. If neither check accepts the number, a 7- or 8-character one not starting
        // with 0 or 1 gets a different message id than the rest. For example, "5551234" has length
        // 7 and starts with '5', so it gets the id returned inside that length check.
        if (PhoneNumberUtils.isMobileNumber(phone)) {
            return 0;
        } else if (PhoneNumberUtils.isFixedLineNumber(phone)) {
            if (PhoneNumberUtils.parseFixedLine(phone) == null) {
                return 2131165680;
            } else {
                return 0;
            }
        } else {
            if (phone.length() > 0
                    && (phone.length() == 7 || phone.length() == 8)
                    && phone.charAt(0) != '0' && phone.charAt(0) != '1') {
                return 2131165706;
            }
            return 2131165680;
        }
    }

    @SuppressLint("InflateParams")
    private void showMessageDialog(int resId) {
        // The custom layout replaces the dialog window's content. Its ok and cancel buttons get
        // listeners that receive this activity and the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom,
                null);
        // 设置提示内容
        TextView message = (TextView) view.findViewById(R.id.msg);
        message.setText(resId);
        window.setContentView(view);
        // 为确认按钮添加事件
        TextView ok = (TextView) window.findViewById(R.id.ok);
        ok.setOnClickListener(new DialogOkListener(this, dialog));

        TextView cancle = (TextView) window.findViewById(R.id.cancel);
        cancle.setOnClickListener(new DialogCancelListener(this, dialog));
    }

    final void uploadContacts() {
        SaveContactCallback uploadCallback = new SaveContactCallback(this);
        // Sends the caller-supplied allContacts, not the merged list built in syncContactToServer.
        ContactDataManager.uploadContacts(timoId, allContacts, uploadCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == roleRequestCode) {
                RingBean selectRing = data.getParcelableExtra("RingBean");
                if (selectRing != null) {
                    if (contact == null) {
                        contact = new ContactBean();
                        contact.idx = contactIndex;
                    }
                    // The chosen ring's audio, name, id, portrait and photo replace the contact's.
                    // portrait_id is stored as text, so 12 becomes "12".
                    contact.amr_url = selectRing.amr_url;
                    contact.role_name = selectRing.role_name;
                    contact.ring = selectRing.id;
                    contact.portrait_id = selectRing.portrait_id + "";
                    contact.photo = selectRing.photo;

                    // Refreshes the label and may enable saving now that a role exists.
                    refreshRoleName();
                }
            } else if (requestCode == pickRequestCode) {
                handlePickResult(requestCode, data);
            } else if (requestCode == 1) {// 选择第1个延伸号码
                handlePickResult(requestCode, data);
            } else if (requestCode == 2) {// 选择第2个延伸号码
                handlePickResult(requestCode, data);
            }
        }
    }

    // 从通讯录选择号码
    private void handlePickResult(int requestCode, Intent data) {
        List<String> phoneNumbers = new ArrayList<String>();
        String phoneNumber = null;
        ContentResolver contentResolver = getContentResolver();
        Uri uri = data.getData();
        // The picked Uri names one contact. Its _ID then selects that contact's rows in the Phone
        // table through a bound CONTACT_ID argument.
        Cursor cursor = managedQuery(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = ?", new String[] { String.valueOf(contactId) }, null);

            if (phone != null) {
                while (phone.moveToNext()) {
                    phoneNumber = phone
                            .getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumbers.add(phoneNumber);
                }
                // Duplicates are removed first, so a contact whose numbers are all the same is
                // filled in directly without a choice list.
                List<String> tempPhonenumbers = AppUtils
                        .removeDuplicates(phoneNumbers);
                showPhoneChoice(tempPhonenumbers, requestCode);
                phone.close();
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showPhoneChoice(List<String> phoneNumbers, int requestCode) {
        // Zero numbers give a toast, exactly one is written straight into the target field, and
        // more than one opens a list dialog whose listener gets the same request code.
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            Toast.makeText(PhoneT2AddorEditContactActivity.this,
                    getString(R.string.no_contact_number), Toast.LENGTH_SHORT)
                    .show();
        } else if (phoneNumbers.size() == 1) {
            if (requestCode == pickRequestCode) {
                phonePicked = true;
                phoneEdit.setText(phoneNumbers.get(0));
            } else {// 延伸号台
                EditText editext;
                // Extension request codes are 1-based: code 2 writes into the second row, which is
                // child index 1.
                int extPos = requestCode - 1;
                View v = extContainer.getChildAt(extPos);
                editext = (EditText) v.findViewById(R.id.ext_phone_input);
                editext.setText(phoneNumbers.get(0));
            }
        } else {
            AlertDialog dialog;
            dialog = new AlertDialog.Builder(this).create();
            dialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_select_avatar, null);
            ListView listView = (ListView) view.findViewById(R.id.list);
            listView.setAdapter(new ContactPhoneAdapter(this, phoneNumbers));
            listView.setOnItemClickListener(new PhonePickItemListener(this,
                    dialog, requestCode, phoneNumbers));
            dialog.setView(view, 0, 0, 0, 0);
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through finishEditing, so the keyboard is hidden before the screen closes.
            finishEditing();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishEditing() {
        AppUtils.hideSoftInputForView(phoneEdit, this);
        finish();
    }

    private boolean needShowTip() {
        // A device version of 2 or lower gets the tip dialog instead of a new extension row.
        return LocalData.getDeviceVersion() <= 2;
    }

    private void showTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_ext_contact_tip, null);
        window.setContentView(view);

        // 为确认按钮添加事件
        TextView ok = (TextView) view.findViewById(R.id.ok);
        // The ok button's listener receives this activity and the dialog.
        ok.setOnClickListener(new TipDismissListener(this, dialog));
    }

}
