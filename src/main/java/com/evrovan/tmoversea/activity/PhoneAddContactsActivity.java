/*
 * Screen for creating or editing one contact of the device identified by timoId: a main number, up
 * to two extra numbers and a role chosen on a separate role screen. onCreate reads the intent,
 * binds views and fills the form, and canSave and the save button stay off until both a role and a
 * non-blank number exist. Saving checks the network, runs duplicate checks against ContactDao and
 * then format checks. It then reloads the stored list, replaces or appends the entry by idx, sorts
 * it and hands it to ContactDataManager.saveContacts. Numbers can also be picked from the system
 * contacts app: pickRequestCode fills the main field, while codes 1 and 2 target the first and
 * second extra row.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * 添加或者编辑联系人
 *
 *
 */
public class PhoneAddContactsActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout addExtContainer;     // 添加第二个号码按钮的View
    LinearLayout extContainer;      // 号码字段的container
    ContactBean contact;    // 通话人，包括姓名、联系方式等信息
    com.evrovan.tmoversea.database.ContactDao contactDao;

    /**
     * Inflated extra-number rows in the order they were added. checkDuplicates loops over this
     * list's size but reads each row back from extContainer by index, so the two must stay in step
     * when rows are added or removed.
     */
    ArrayList<View> extViews = new ArrayList<View>();
    Button saveButton;                  // 保存按钮
    EditText phoneInput;        // 联系方式
    ImageView clearButton;  // 清空按钮
    boolean phonePicked = false;    // 是否选择通讯录中的联系人

    /**
     * Device key from the intent, used for DAO duplicate checks, for loading stored contacts and
     * for both ContactDataManager calls.
     */
    String timoId;
    /**
     * Position of the contact being saved, -1 when the intent has no idx. save copies it into
     * contact.idx, and persistContacts uses it to find the stored entry to overwrite.
     */
    private int contactIdx;
    /**
     * Set once in loadIntentData from contact.ring and passed to ContactDao.isDuplicate;
     * onActivityResult changes contact.ring but not this field.
     */
    private long ringId;
    private TextView roleLabel; // 亲情号码

    TextView hintText;    // 提示文字

    /**
     * Being final with constant initializers, these two can serve as case labels in
     * onActivityResult, next to the literal codes 1 and 2 used for extra rows.
     */
    private final int roleRequestCode = 0x1001; // 修改亲情号码requestCode
    private final int pickRequestCode = 0x1002; // 跳转到系统选择联系人requestCode
    boolean canSave = false;    // 是否可以保存
    /**
     * Filled from the intent's contactList extra and sent only by uploadContacts; persistContacts
     * works from a fresh DAO copy instead.
     */
    ArrayList<ContactBean> existingContacts = new ArrayList<ContactBean>();
    /**
     * Replaced with the DAO list on every persistContacts call; the previous list is cleared
     * first.
     */
    private List<ContactBean> contactList;
    /**
     * True only when the intent carried a ContactBean; the delete icon in onClick acts only then.
     */
    private boolean isEditing = false;
    private int maxExtCount = 2;    // 可添加的额外号码数量
    boolean phoneInvalid = false;   // 号码是否无效

    /**
     * Orders the list in persistContacts before it is saved.
     */
    Comparator<ContactBean> contactComparator = new PhoneAddContactsComparator(PhoneAddContactsActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts_detail);
        // Order matters: contact must be read before setupContent chooses new or edit mode, and
        // views must be bound before setupContent writes to them.
        loadIntentData();
        bindViews();
        setupContent();
    }

    /**
     * A missing intent or missing ContactBean extra leaves contact null, which setupContent treats
     * as creating a new contact.
     */
    private void loadIntentData() {
        contactDao = ContactDao.getInstance();
        existingContacts.clear();
        Intent starter = getIntent();
        if (starter != null) {
            contactIdx = starter.getIntExtra("idx", -1);
            timoId = starter.getStringExtra("timoId");
            contact = starter.getParcelableExtra("ContactBean");
            // The extra is read as a raw list and cast unchecked to ContactBean; a null or empty
            // list leaves existingContacts empty.
            ArrayList<?> friends = (ArrayList<?>) starter.getSerializableExtra("contactList");
            if (friends != null && friends.size() > 0) {
                existingContacts.addAll((ArrayList<ContactBean>) friends);
            }
        }
        if (contact != null) {
            ringId = contact.ring;
        }
    }

    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.et_number);
        roleLabel = (TextView) findViewById(R.id.tv_select_relative);
        hintText = (TextView) findViewById(R.id.tv_hint);
        clearButton = (ImageView) findViewById(R.id.btn_clear_number);
        saveButton = (Button) findViewById(R.id.btn_save);
        // 号码新增button
        addExtContainer = (RelativeLayout) findViewById(R.id.add_ext_container);
        // 副号码container父控件
        extContainer = (LinearLayout) findViewById(R.id.ext_container);
    }

    /**
     * New mode starts with an empty ContactBean and save disabled. Edit mode shows the stored
     * number with the cursor at its end, offers delete, refreshes the role label and adds one row
     * per non-blank stored extra number.
     */
    private void setupContent() {
        setLeftIcon(R.drawable.btn_back, this);
        if (contact == null) {
            contact = new ContactBean();
            canSave = false;
            isEditing = false;
            saveButton.setEnabled(false);
            setTitleRes(R.string.contact_new);
        } else {
            // Rows are rebuilt from contact.ext, so the container is emptied first.
            extContainer.removeAllViews();
            saveButton.setEnabled(true);
            canSave = true;
            isEditing = true;
            setTitleRes(R.string.contact_edit);
            setRightIcon(R.drawable.btn_delete_edittext, this);
            phoneInput.setText(contact.phone);
            phoneInput.setSelection(phoneInput.getText().length());
            clearButton.setVisibility(View.VISIBLE);
            // This can turn save off again when the stored contact has a blank role_name, even
            // though edit mode enabled it just above.
            refreshRole();

            if (contact.ext != null && contact.ext.size() > 0) {
                for (int j = 0; j < contact.ext.size(); j++) {
                    if (!AppUtils.isBlank(contact.ext.get(j))) {
                        addExtField(contact.ext.get(j));
                    }
                }
            }
        }
        // Attached after the stored number is set, so that initial setText is not seen by this
        // watcher.
        phoneInput.addTextChangedListener(new PhoneAddContactsNameWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the picker buttons that onClick disabled before launching another screen, so
        // a second tap cannot start a second screen meanwhile.
        setButtonsClickable(true);
    }

    // 设置按钮可点击状态
    private void setButtonsClickable(boolean isClickable) {
        findViewById(R.id.btn_pick_role).setClickable(isClickable);
        findViewById(R.id.btn_pick_phone).setClickable(isClickable);
    }

    /**
     * A blank role always disables save and shows the choose-role prompt. A set role enables save
     * only if the number, without spaces, is non-blank; otherwise the current state is left as is.
     * Example: role set and input " " gives inputValue "", so canSave keeps its earlier value.
     */
    private void refreshRole() {
        String numString = phoneInput.getText().toString();
        String inputValue = numString.replaceAll(" ", "");    // 去除所有间隔
        if (AppUtils.isBlank(contact.role_name)) {
            canSave = false;
            saveButton.setEnabled(false);
            roleLabel.setTextColor(getResources().getColorStateList(R.color.color_contact_role_na));
            roleLabel.setText(R.string.contacts_choose_role);
        } else {
            hintText.setVisibility(View.INVISIBLE);
            if (!AppUtils.isBlank(inputValue)) {
                canSave = true;
                saveButton.setEnabled(true);
            }
            roleLabel.setTextColor(getResources().getColorStateList(R.color.color_contact_role_normal));
            roleLabel.setText(contact.role_name);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // The right icon is set only in edit mode, and delete asks for confirmation through
            // showMessageDialog.
            case R.id.right_button:
                if (isEditing) {
                    showMessageDialog(R.string.delete_tip);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_pick_role:
                setButtonsClickable(false);
                openRolePicker();
                break;
            case R.id.btn_pick_phone:
                setButtonsClickable(false);
                startContactPicker(pickRequestCode);
                break;
            case R.id.btn_clear_number:
                phoneInput.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.add_ext_container:
                // Adds an empty row; addExtField does nothing once maxExtCount rows exist.
                addExtField("");
                break;
            case R.id.btn_save:
                // canSave is set by setupContent and refreshRole, and save runs only while it is
                // true.
                if (canSave) {
                    save();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds a row only while fewer than maxExtCount rows exist, wires its delete, clear and pick
     * controls, and prefills a non-blank number with its clear icon shown. Example: with one row
     * present, a call adds row two, the count reaches 2 and addExtContainer is hidden; any further
     * call does nothing.
     */
    @SuppressLint("InflateParams")
    private void addExtField(String number) {
        if (extContainer.getChildCount() < maxExtCount) {
            // Inflated without a parent, so the row's root layout params come from addView rather
            // than from the XML root.
            View extView = LayoutInflater.from(this).inflate(R.layout.ext_number, null);
            extViews.add(extView);                                              //  将新建view缓存,便于后续处理
            ImageView delBtn = (ImageView) extView.findViewById(R.id.del_btn);  //  删除该号码
            delBtn.setOnClickListener(new PhoneAddContactsRemoveListener(this, extView));
            ImageView clearBtn = (ImageView) extView.findViewById(R.id.ext_clear_btn);
            EditText extNumber = (EditText) extView.findViewById(R.id.ext_number);
            extNumber.addTextChangedListener(new PhoneAddContactsTextWatcher(this, clearBtn));
            clearBtn.setOnClickListener(new PhoneAddContactsClearListener(this, extNumber, clearBtn));
            TextView pickPhone = (TextView) extView.findViewById(R.id.btn_pick);
            pickPhone.setOnClickListener(new PhoneAddContactsAddListener(this));
            if (!AppUtils.isBlank(number)) {
                extNumber.setText(number);
                clearBtn.setVisibility(View.VISIBLE);
            }
            // Appends the row just cached, keeping extViews and the container children in the same
            // order.
            extContainer.addView(extViews.get(extViews.size() - 1));
            if (extContainer.getChildCount() == maxExtCount) {
                addExtContainer.setVisibility(View.GONE);
            }
        }
    }

    // 选择联系人
    void startContactPicker(int requestCode) {
        // The picked contact's URI comes back in onActivityResult, and requestCode tells the
        // result handling which field to fill.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    // 选择亲情号码
    private void openRolePicker() {
        // Passes timoId and the current contact; the chosen RingBean comes back under
        // roleRequestCode.
        Intent intent = new Intent();
        intent.setClass(this, PhoneRoleActivity.class);
        intent.putExtra("timoId", timoId);
        intent.putExtra("ContactBean", contact);
        startActivityForResult(intent, roleRequestCode);
    }

    /**
     * 校验联系人号码，通过后保存
     */
    private void save() {
        // Checks run in order: network, then duplicates and extra rows (only for a non-blank main
        // number), then format; any failure returns before anything is stored.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(PhoneAddContactsActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (contact == null) {
            contact = new ContactBean();
        }
        String phoneNum = phoneInput.getText().toString();
        // Spaces are stripped before any check, so "12 34 567" is compared and stored as
        // "1234567".
        contact.phone = phoneNum.replaceAll(" ", "");
        contact.idx = contactIdx;
        contact.synced = 0;
        // With a blank main number checkDuplicates is skipped, so contact.ext keeps whatever it
        // already held.
        if (!AppUtils.isBlank(contact.phone)) {
            if (checkDuplicates()) {
                return;
            }
        }

        int result = validatePhone(contact.phone);
        // A number is flagged only if validatePhone reports an error and it is not a short number
        // of at most six characters. Example: a 7-character number that is neither mobile nor
        // landline is flagged whatever isShortNumber says, because its length exceeds 6.
        if ((result != 0) && (!PhoneNumberUtils.isShortNumber(contact.phone)
                || (contact.phone.length() > 6))) {
            phoneInvalid = true;
        }
        if (phoneInvalid) {
            // Instead of saving, the user picks between editing and saving anyway, and the
            // listener handles that choice.
            DialogUtils.showBottomChoiceDialog(PhoneAddContactsActivity.this,
                    getString(R.string.contact_phone_invalid_warning),
                    getString(R.string.contact_phone_invalid_edit),
                    getString(R.string.contact_phone_invalid_save),
                    new PhoneAddContactsDialogListener(PhoneAddContactsActivity.this));
            return;
        }
        persistContacts();
    }

    /**
     * Returns true to stop the save. It rejects a main number already stored for timoId and
     * ringId, then rebuilds contact.ext from the rows, rejecting a blank row and setting
     * phoneInvalid for a malformed one. Last it rejects any extra that is stored elsewhere, equals
     * the main number or equals the extra before it.
     */
    private boolean checkDuplicates() {
        if (contactDao.isDuplicate(contact.phone, timoId, ringId)) {
            Toast.makeText(PhoneAddContactsActivity.this, contact.phone + getString(R.string.phone_duplicate_error),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        // 主号码可能修改，先清空副号码
        if (extViews != null && extViews.size() > 0) {
            contact.ext.clear();
            for (int j = 0; j < extViews.size(); j++) {
                // Row j is read from the container, relying on extViews and extContainer having
                // the same length.
                EditText extTextView = (EditText) extContainer.getChildAt(j).findViewById(R.id.ext_number);
                String numText = extTextView.getText().toString();
                if (AppUtils.isBlank(numText)) {
                    Toast.makeText(PhoneAddContactsActivity.this, getString(R.string.phone_empty_error),
                            Toast.LENGTH_SHORT).show();
                    // A blank row stops the save outright, leaving contact.ext with only the rows
                    // read so far.
                    return true;
                }
                int result = validatePhone(numText);
                if ((result != 0) && (!PhoneNumberUtils.isShortNumber(numText)
                        || (numText.length() > 6))) {
                    phoneInvalid = true;
                }
                contact.ext.add(extTextView.getText().toString());
            }
        } else {
            contact.ext.clear();
        }
        if (contact.ext != null && contact.ext.size() > 0) {
            String temp = "";
            for (int k = 0; k < contact.ext.size(); k++) {
                if (contactDao.isDuplicate(contact.ext.get(k), timoId, ringId)) {
                    Toast.makeText(PhoneAddContactsActivity.this,
                            contact.ext.get(k) + getString(R.string.phone_duplicate_error), Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (contact.phone.equals(contact.ext.get(k))) { // 主号码与副号码重复
                    Toast.makeText(PhoneAddContactsActivity.this, getString(R.string.phone_duplicate_error),
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
                // temp holds the previous extra, so with at most two rows this catches row two
                // repeating row one.
                if (temp.equals(contact.ext.get(k))) {
                    Toast.makeText(PhoneAddContactsActivity.this, getString(R.string.phone_duplicate_error),
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
                temp = contact.ext.get(k);
            }
        } else {
            contact.ext.clear();
        }
        return false;
    }

    // 保存联系人列表
    final void persistContacts() {
        if (contactList != null)
            contactList.clear();
        contactList = contactDao.getContacts(timoId);
        boolean isNewContact = true;
        if (contactList != null) {
            int k = 0;

            for (; k < contactList.size(); k++) {
                if (contactList.get(k).idx == contactIdx) {
                    contactList.get(k).clone(contact);
                    isNewContact = false;
                    break;
                }
            }
            if (isNewContact)
                contactList.add(contact);
        } else {
            contactList = new ArrayList<ContactBean>();
            contactList.add(contact);
        }
        Collections.sort(contactList, contactComparator);
        PhoneAddContactsResultCallback saveCallback = new PhoneAddContactsResultCallback(PhoneAddContactsActivity.this);
        ContactDataManager.saveContacts(timoId, contactList, saveCallback);
    }

    // 返回错误提示的字符串资源ID，号码有效时返回0
    private int validatePhone(String phoneStr) {
        // Mobile numbers pass, and landlines pass only if parseNumber returns non-null. Other 7-
        // or 8-character numbers give phone_invalid_error when starting with 0 or 1, and
        // phone_invalid_error3 otherwise; everything else gives phone_invalid_error. Callers here
        // only test for non-zero.
        int result = 0;
        if (PhoneNumberUtils.isMobileNumber(phoneStr)) {
            return result;
        } else if (PhoneNumberUtils.isLandlineNumber(phoneStr)) {
            return PhoneNumberUtils.parseNumber(phoneStr) == null ? R.string.phone_invalid_error
                    : result;
        } else if ((phoneStr.length() > 0)
                && ((phoneStr.length() == 7) || (phoneStr.length() == 8))) {
            return phoneStr.charAt(0) == '0' || phoneStr.charAt(0) == '1' ? R.string.phone_invalid_error
                    : R.string.phone_invalid_error3;
        } else {
            return R.string.phone_invalid_error;
        }
    }

    @SuppressLint("InflateParams")
    private void showMessageDialog(int id) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own content when shown; both button listeners receive the dialog instance.
        dialog.show();
        Window window = dialog.getWindow();

        View view = LayoutInflater.from(this).inflate(R.layout.f_dialog_alarm_delete_message, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(id);
        // 设置window内容布局
        window.setContentView(view);
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_alarm_delete_confirm);
        tvConfirm.setOnClickListener(new PhoneAddContactsDeleteListener(this, dialog));

        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_alarm_delete_cancel);
        tvCancel.setOnClickListener(new PhoneAddContactsCancelListener(this, dialog));
    }

    final void uploadContacts() {
        PhoneAddContactsSaveCallback saveCallback = new PhoneAddContactsSaveCallback(PhoneAddContactsActivity.this);
        // Sends existingContacts, the list received in the intent, not the list rebuilt by
        // persistContacts.
        ContactDataManager.uploadContacts(timoId, existingContacts, saveCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. A role result copies amr_url, role_name, id as
        // ring and photo into contact, creating it with contactIdx if needed, then refreshes the
        // save state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case roleRequestCode:
                    RingBean ring = (RingBean) data.getParcelableExtra("RingBean");
                    if (ring != null) {
                        if (contact == null) {
                            contact = new ContactBean();
                            contact.idx = contactIdx;
                        }
                        contact.amr_url = ring.amr_url;
                        contact.role_name = ring.role_name;
                        contact.ring = ring.id;
                        contact.photo = ring.photo;
                        refreshRole();
                    }

                    break;
                case pickRequestCode:
                    // Main-field pick; rows 1 and 2 below use the same handler and differ only by
                    // requestCode.
                    handlePickResult(requestCode, data);
                    break;
                case 1:
                case 2:
                    handlePickResult(requestCode, data);
                    break;
            }
        }
    }

    // 处理选择通话联系人返回结果
    private void handlePickResult(int requestCode, Intent data) {
        List<String> allNumbers = new ArrayList<String>();
        int phoneColumn;
        int contactIdColumn = 0;
        ContentResolver resolver = getContentResolver();
        // managedQuery ties this cursor to the activity's lifecycle, which is why only phoneCursor
        // is closed here.
        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
        // A null or empty result cursor returns without showing anything.
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        contactIdColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        final String contactId = cursor.getString(contactIdColumn);
        // Selects every phone row of the picked contact by CONTACT_ID; duplicates are removed
        // before display.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)}, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                phoneColumn = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                allNumbers.add(phoneCursor.getString(phoneColumn));
            }

            // 显示号码
            allNumbers = AppUtils.removeDuplicates(allNumbers);
            showPhoneChoices(allNumbers, requestCode);
            phoneCursor.close();
        }
    }

    // 显示电话列表
    @SuppressLint("InflateParams")
    private void showPhoneChoices(List<String> phoneNumbers, int requestCode) {
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            Toast.makeText(PhoneAddContactsActivity.this, getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
            return;
        } else if (phoneNumbers.size() == 1) {
            if (requestCode == pickRequestCode) {
                // phonePicked is set only when a single number fills the main field here.
                phonePicked = true;
                phoneInput.setText(phoneNumbers.get(0));
            } else {
                EditText ext = (EditText) extContainer.getChildAt(requestCode - 1).findViewById(R.id.ext_number);
                ext.setText(phoneNumbers.get(0));
            }
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.contacts_list, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        ContactPhoneAdapter adapter = new ContactPhoneAdapter(this, phoneNumbers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PhoneAddContactsItemClickListener(
                PhoneAddContactsActivity.this, dialog, requestCode, phoneNumbers));
        // Zero spacing lets the list fill the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }
}
