/*
 * Screen for creating or editing one contact of the device identified by timoId, using fields
 * inherited from PhoneM1ContactsActivity such as phoneText, roleNameText, itemContainer, viewList
 * and contact. The name is typed or set by a portrait returned under request 4099. The main number
 * is typed, prefilled from defaultPhoneNumber or picked from system contacts, and the shortnum
 * extra adds an extra row, within a two-row limit. Saving checks the network and a non-blank name,
 * collects extras, runs ContactFormUtils checks and submits this single contact through
 * ContactDataManager.submitContact.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ContactFormUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
*
*  添加或者编辑联系人
*
*
*/
public class PhoneAddM1ContactsActivity extends PhoneM1ContactsActivity {
    /**
     * When non-empty, setupContent adds it as an extra row after any stored extras, and the
     * two-row limit may drop it.
     */
    private String shortNum;
    /**
     * Used only in new mode, to prefill the main number.
     */
    private String defaultPhone;
    ImageView clearButton;    //清空按钮
    Button saveButton;    // 保存按钮
    boolean isChanged;
    private boolean phonePicked = false;    //是否在编辑已有联系人
    private boolean phoneFlag = false;
    /**
     * Gates save in onClick; set by setupContent, refreshRole and a portrait result.
     */
    boolean canSubmit=false;


    private PortraitPackageBean.Portraits chosenPortrait;    //M1头像包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contacts_detail_m1);
        // Views are bound before the intent is read, and both happen before setupContent, which
        // writes to the views and may call refreshRole.
        bindViews();
        readIntent();
        setupContent();
    }

    private void bindViews() {
        phoneText = (EditText) findViewById(R.id.et_number);
        roleNameText = (TextView) findViewById(R.id.tv_name);
        subtitleText = (TextView) findViewById(R.id.tv_hint);
        clearButton = (ImageView) findViewById(R.id.btn_clear_number);
        saveButton = (Button) findViewById(R.id.btn_save);
        // 号码新增button
        rootLayout = (RelativeLayout) findViewById(R.id.add_ext_container);
        // 副号码container父控件
        itemContainer = (LinearLayout) findViewById(R.id.ext_container);
    }

    private void readIntent() {
        isChanged = false;
        if (getIntent() != null) {
            timoId = getIntent().getStringExtra("timoId");
            contact = getIntent().getParcelableExtra("ContactBean");
            shortNum = getIntent().getStringExtra("shortnum");
            defaultPhone = getIntent().getStringExtra("defaultPhoneNumber");
        }
    }

    private void setupContent() {
        setLeftIcon(R.drawable.btn_back, this);
        if (contact == null) {
            contact = new ContactBean();
            canSubmit = false;
            phonePicked = false;
            saveButton.setEnabled(false);
            setTitleRes(R.string.contact_new);
            if (defaultPhone != null && !defaultPhone.equals("")) {
                // Set before the text watchers are attached below, so this prefill does not pass
                // through them and save stays disabled.
                phoneText.setText(defaultPhone);
            }
        } else {
            itemContainer.removeAllViews();
            saveButton.setEnabled(true);
            canSubmit = true;
            phonePicked = true;
            setTitleRes(R.string.contact_edit);
            setRightIcon(R.drawable.btn_delete_edittext, this);
            phoneText.setText(contact.phone);
            if (phoneText instanceof EditText) {
                ((EditText)phoneText).setSelection(phoneText.getText().length());
            }
            clearButton.setVisibility(View.VISIBLE);
            // In edit mode a blank role_name disables save again.
            refreshRole();

            if (contact.ext != null && contact.ext.size() > 0) {
                for (int j = 0; j < contact.ext.size(); j++) {
                    if (!AppUtils.isBlank(contact.ext.get(j))) {
                        addExtField(contact.ext.get(j));
                    }
                }
            }
        }

        roleNameText.addTextChangedListener(new PhoneAddM1NameWatcher(PhoneAddM1ContactsActivity.this));
        phoneText.addTextChangedListener(new PhoneAddM1TextWatcher(PhoneAddM1ContactsActivity.this));
        // Added after stored extras, so in edit mode with two stored extras this row is dropped by
        // the limit.
        if(!TextUtils.isEmpty(shortNum)){
            addExtField(shortNum);
        }

    }

    /**
     * A non-blank role_name enables save whatever the number holds; a blank one disables save and
     * shows the choose-role prompt.
     */
    private void refreshRole() {
        if (AppUtils.isBlank(contact.role_name)) {
            canSubmit = false;
            saveButton.setEnabled(false);
            roleNameText.setTextColor(getResources().getColorStateList(R.color.color_contact_role_na));
            roleNameText.setText(R.string.contacts_choose_role);
        } else {
            subtitleText.setVisibility(View.INVISIBLE);
            canSubmit = true;
            saveButton.setEnabled(true);
            roleNameText.setTextColor(getResources().getColorStateList(R.color.color_contact_role_normal));
            roleNameText.setText(contact.role_name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setButtonsClickable(true);
    }

    private void setButtonsClickable(boolean isClickable) {
        findViewById(R.id.btn_pick_role).setClickable(isClickable);
        findViewById(R.id.btn_pick_phone).setClickable(isClickable);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.right_button:
                // phonePicked is true only in edit mode, so delete is offered only for an existing
                // contact.
                if (phonePicked) {
                    showConfirmDialog(R.string.delete_tip);
                }
                break;
            case R.id.back:
                closeAndCancel();
                break;
            case R.id.btn_pick_role:
                setButtonsClickable(false);
                startRoleChoice();
                break;
            case R.id.btn_pick_phone:
                setButtonsClickable(false);
                // 4098 is the code onActivityResult routes to onContactPicked, together with 1 and
                // 2.
                startContactPicker(4098);
                break;
            case R.id.btn_clear_number:
                phoneText.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.add_ext_container:
                // Members at level 2 or below get an info dialog instead of a new row; stored
                // extras and shortnum are still added by setupContent.
                if (isBasicMember()) {
                    showInfoDialog();
                } else {
                    addExtField("");
                }
                break;
            case R.id.btn_save:
                if (canSubmit) {
                    save();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    void addExtField(String number) {
        // Same rule as the base layout with a fixed cap of two: a row is added only while fewer
        // than two exist, and rootLayout is hidden once the second one is added.
        if (itemContainer.getChildCount() < 2) {
            View extView = LayoutInflater.from(this).inflate(R.layout.ext_number, null);
            viewList.add(extView);                                              //  将新建view缓存,便于后续处理
            ImageView delBtn = (ImageView) extView.findViewById(R.id.del_btn);  //  删除该号码
            delBtn.setOnClickListener(new PhoneAddM1RemoveListener(PhoneAddM1ContactsActivity.this, extView));
            ImageView clearBtn = (ImageView) extView.findViewById(R.id.ext_clear_btn);
            EditText extNumber = (EditText) extView.findViewById(R.id.ext_number);
            extNumber.setHint(R.string.contact_phone_hint);
            extNumber.addTextChangedListener(new SearchTextWatcher(PhoneAddM1ContactsActivity.this, clearBtn));
            clearBtn.setOnClickListener(new ClearTextClickListener(PhoneAddM1ContactsActivity.this, extNumber, clearBtn));
            TextView pickPhone = (TextView) extView.findViewById(R.id.btn_pick);
            pickPhone.setOnClickListener(new CountClickListener(PhoneAddM1ContactsActivity.this));
            if (!AppUtils.isBlank(number)) {
                extNumber.setText(number);
                clearBtn.setVisibility(View.VISIBLE);
            }
            itemContainer.addView(viewList.get(viewList.size() - 1));
            if (itemContainer.getChildCount() == 2) {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    //选择联系人
    final void startContactPicker(int requestCode) {
        // When no app handles ACTION_PICK for contacts, the ActivityNotFoundException is caught
        // and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            ToastHelper.showToast(getString(R.string.no_picker_contact));
        }
    }

    /**
     * Checks run in order: network, name, number formatting, extra collection, then three
     * ContactFormUtils checks. isValidContact returning true stops the save, hasEmptyField shows a
     * toast, and isDuplicateContact offers edit or save anyway; only when all of them pass is the
     * contact submitted.
     */
    private void save() {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToastRes(R.string.bind_network_error);
            return;
        }
        if (contact == null) {
            contact = new ContactBean();
        }
        String name;
        if (roleNameText.getText() != null && !AppUtils.isBlank(roleNameText.getText().toString().trim())) {
            // All spaces are removed from the stored name, so "Grand Pa" becomes "GrandPa".
            name = roleNameText.getText().toString().replaceAll(" ", "");
            contact.name = name;
        } else {
            ToastHelper.showToast(getString(R.string.role_empty_tip_new));
            return;
        }
        contact.phone = ContactFormUtils.formatPhone(phoneText.getText().toString());
        contact.synced = 0;

        // Extras are collected before the checks so they see the current rows.
        collectExtNumbers();

        if (ContactFormUtils.isValidContact(contact, timoId)) {
            return;
        }
        if (ContactFormUtils.hasEmptyField(contact, null)) {
            Toast.makeText(PhoneAddM1ContactsActivity.this, getString(R.string.contact_field_empty_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (ContactFormUtils.isDuplicateContact(contact, timoId)) {
            DialogUtils.showBottomChoiceDialog(PhoneAddM1ContactsActivity.this,
                    getString(R.string.phone_duplicate_warning),
                    getString(R.string.contact_phone_invalid_edit),
                    getString(R.string.contact_phone_invalid_save),
                    new DialogActionCallback(PhoneAddM1ContactsActivity.this));
            return;
        }
        //保存通话人信息
        submitToServer();
    }

    final void submitToServer() {
        PhoneAddContactsSaveCallbackM1 saveCallback = new PhoneAddContactsSaveCallbackM1(PhoneAddM1ContactsActivity.this);
        // Only this contact is submitted, not the whole list; the callback handles the result.
        ContactDataManager.submitContact(PhoneAddM1ContactsActivity.this, timoId, contact, saveCallback);
    }

    // 收集通话人额外号码信息
    private void collectExtNumbers() {
        // 主号码可能修改，先清空副号码
        if (viewList != null && viewList.size() > 0) {
            // Blank rows show a toast but are skipped rather than stopping the save, so two rows
            // with the second blank yield one extra. Rows are read from itemContainer by index
            // over viewList's size.
            contact.ext.clear();
            for (int j = 0; j < viewList.size(); j++) {
                EditText extTextView = (EditText) itemContainer.getChildAt(j).findViewById(R.id.ext_number);
                String numText = extTextView.getText().toString();
                if (!AppUtils.isBlank(numText)) {
                    contact.ext.add(ContactFormUtils.formatPhone(extTextView.getText().toString()));
                } else {
                    ToastHelper.showToast(getString(R.string.phone_empty_error));
                }
            }
        } else {
            contact.ext.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4098:
                    onContactPicked(requestCode, data);
                    break;
                case 1:
                case 2:
                    onContactPicked(requestCode, data);
                    break;
                case 4099:
                    // A portrait's tag becomes the name. On M2 devices its url goes to photo,
                    // otherwise its id and url go to the portrait fields. Save is enabled only
                    // when the main number is non-blank.
                    chosenPortrait = (PortraitPackageBean.Portraits) data.getSerializableExtra("Portraits");

                    if(chosenPortrait!=null) {
                        roleNameText.setText(chosenPortrait.tag);
                        contact.name = chosenPortrait.tag;
                        if (MemberDeviceUtils.isM2Device(timoId)) {
                            contact.photo = chosenPortrait.url;
                        } else {
                            contact.portrait_id = chosenPortrait.id;
                            contact.portrait_url = chosenPortrait.url;
                        }
                        if (phoneText.getText() != null && !AppUtils.isBlank(phoneText.getText().toString())) {
                            canSubmit = true;
                            saveButton.setEnabled(true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and finishes, and the event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeAndCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeAndCancel() {
        AppUtils.hideSoftInputForView(phoneText, PhoneAddM1ContactsActivity.this);
        finish();
    }

    private boolean isBasicMember() {
        // Any level of 2 or lower counts as basic.
        return SupportDialogCallback.getLevel() <= 2;
    }

    private void showInfoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown before its content is set, because AlertDialog builds its own content when shown;
        // only the confirm button gets a listener.
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.f_dialog_alarm_m1_message, null);
        window.setContentView(view);
        TextView confirm = (TextView) view.findViewById(R.id.tv_dialog_alarm_delete_confirm);
        confirm.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
    }

}
