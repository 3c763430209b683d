/*
 * Shows one family member's or contact's profile (avatar, nickname, role portrait, phone, extra
 * contact names and album permission) and lets the user edit it. onCreate reads either a
 * UserInfo.Member or a ContactBean from the intent and decides admin rights by comparing the shown
 * user id with the stored one. It then binds the views; fromWhere chooses family-management mode
 * (0) or contact mode (any other value), which changes which sections appear. Each edit opens
 * another activity with startActivityForResult, and onActivityResult applies the result. Member
 * edits are then saved through FamilyManager.saveMember, and contact edits are synced through
 * ContactDataManager.syncContact. Server results and dialog buttons are handled by separate
 * callback and listener classes that are given this activity; dataChanged records an edit so that
 * leaving by back or the back key returns RESULT_OK.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ParentsInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout nicknameRow;
    private RelativeLayout portraitRow;
    private RelativeLayout phoneRow;
    private RelativeLayout editNicknameRow;
    private RelativeLayout editRoleRow;
    private RelativeLayout avatarContainer;
    private SelectableRoundedImageView avatarView;
    private TextView nicknameText;
    private TextView roleText;
    private TextView phoneText;
    private LinearLayout phoneSection;
    private LinearLayout extraSection;
    private LinearLayout addExtraSection;
    private LinearLayout permissionSection;
    private TextView extraTextOne;
    private TextView extraTextTwo;
    private ImageView avatarEditIcon;
    ImageView permissionIcon;
    private ImageView nicknameArrow;
    private ImageView roleArrow;
    private ImageView phoneArrow;
    TextView permissionText;
    ProgressBar progressBar;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * initPermission overwrites the intent's RoleType, so the value used everywhere below is 0
     * only when the shown user is the stored current user.
     */
    private int roleType;//用来标识当前是否是管理员 0v管理员 1v不是
    private String userId;
    String avatarUrl;
    private String portraitUrl;
    private String portraitId;
    private String nickname;
    private String roleName;
    String photo;
    private String phone;//电话号码
    String timoId;
    /**
     * 0 selects the family-management layout; any other value hides the nickname row and shows the
     * phone and extra-name section. 1 also copies a returned phone into contact, and 2 resyncs the
     * contact on every onResume.
     */
    private int fromWhere;

    private PortraitPackageBean.Portraits portraits;//添加角色后返回的信息
    UserInfo.Member member = new UserInfo.Member();
    ContactBean contact = new ContactBean();
    private ArrayList<String> extList = new ArrayList<String>();

    /**
     * Holds exactly two row holders: index 0 pairs the nickname-edit row with extraTextOne, and
     * index 1 pairs the role-edit row with extraTextTwo. updateExtraList fills them by position
     * from extList, and the checked_index passed to the contact picker uses the same indices.
     */
    ArrayList<ParentsInfoRowHolder> memberRows = new ArrayList<ParentsInfoRowHolder>();
    /**
     * Keeps the crop result while uploadPortrait runs; it is set only by the request-code-2 branch
     * of onActivityResult.
     */
    Intent pendingDataIntent;
    /**
     * Comma-separated permission codes: it defaults to "2", and checking the toggle sets it to
     * "1,2". bindData shows the toggle as checked when AlbumPrefs.parsePermission returns "1".
     */
    String permission = "2";
    /**
     * Set from the OpValue extra of the contact picker's result; PhoneOpType.fromValue(0) is used
     * when the extra is absent.
     */
    PhoneOpType pickedOpType;//选择后联系人的操作类型

    /**
     * Set when a nickname edit comes back. Both exit paths clear it, call AppAutoCheck.check and
     * set RESULT_OK before finishing.
     */
    boolean dataChanged = false;
    private boolean permissionChecked = false;

    //请求码 (requestCode)
    private final int requestPortrait = 200;
    private final int requestPhone = 100;
    private final int requestContacts = 103;
    private final int requestFinish = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_info);
        // Order matters: bindData reads both the fields that loadIntentData fills and the views
        // that initViews finds.
        loadIntentData();
        initViews();
        bindData();
        StatsReporter.reportIn("family");
    }

    /**
     * member takes precedence over contact, and only the member branch sets nickname, so
     * nicknameText keeps its layout text in contact mode. initPermission runs even when there is
     * no intent, so roleType is always recomputed.
     */
    private void loadIntentData() {
        Intent intent = super.getIntent();
        if (intent != null) {
            roleType = intent.getIntExtra("RoleType", 0);
            member = (UserInfo.Member) intent.getSerializableExtra("member");
            contact = intent.getParcelableExtra("ContactBean");
            timoId = intent.getStringExtra("timoId");
            fromWhere = intent.getIntExtra("FromWhere", 0);
            if(member != null) {
                userId = member.user_id;
                nickname = member.name;
                photo = member.photo;
                avatarUrl = MemberDeviceUtils.parseAvatarUrl(photo);
                roleName = member.role_name;
                phone = member.phone;
                permission = member.permission;
                portraitId = member.portrait_id;
                portraitUrl = member.portrait_url;
            } else if(contact != null) {
                // Concatenating with "" gives userId as a String whatever type user_id has, so
                // initPermission can compare it with the stored id.
                userId = contact.user_id + "";
                photo = contact.photo;
                avatarUrl = MemberDeviceUtils.parseAvatarUrl(photo);
                // A contact's visible role is its name; when the name is blank, role_name is used
                // instead.
                roleName = AppUtils.isBlank(contact.name) ? contact.role_name : contact.name;
                phone = contact.phone;
                extList = contact.ext;
                portraitId = contact.portrait_id;
                portraitUrl = contact.portrait_url;
            }
        }
        initPermission();
    }

    private void initPermission() {
        // A blank or mismatching userId yields 1 (not admin). For example, with userId "42" and
        // stored id "42", roleType becomes 0.
        if (!AppUtils.isBlank(userId) && userId.equals(AlbumPrefs.getUserId())) {
            roleType = 0;
        } else {
            roleType = 1;
        }
    }

    private void initViews() {
        nicknameRow = (RelativeLayout) findViewById(R.id.nickname_row);
        portraitRow = (RelativeLayout) findViewById(R.id.portrait_row);
        phoneRow = (RelativeLayout) findViewById(R.id.phone_row);
        editNicknameRow = (RelativeLayout) findViewById(R.id.edit_nickname);
        editRoleRow = (RelativeLayout) findViewById(R.id.edit_role);
        phoneSection = (LinearLayout) findViewById(R.id.phone_selection);
        extraSection = (LinearLayout) findViewById(R.id.extra_list);
        addExtraSection = (LinearLayout) findViewById(R.id.add_extra_list);
        permissionSection = (LinearLayout) findViewById(R.id.permission_section);
        progressBar = (ProgressBar) findViewById(R.id.type_c_progress);
        avatarContainer = (RelativeLayout) findViewById(R.id.avatar_container);
        avatarView = (SelectableRoundedImageView) findViewById(R.id.avatar);
        avatarEditIcon = (ImageView) findViewById(R.id.edit_avatar);
        nicknameText = (TextView) findViewById(R.id.nickname);
        roleText = (TextView) findViewById(R.id.role_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        extraTextOne = (TextView) findViewById(R.id.extra_text_one);
        extraTextTwo = (TextView) findViewById(R.id.extra_text_two);
        permissionIcon = (ImageView) findViewById(R.id.permission);
        permissionText = (TextView) findViewById(R.id.permission_text);
        nicknameArrow = (ImageView) findViewById(R.id.nickname_arrow);
        roleArrow = (ImageView) findViewById(R.id.role_arrow);
        phoneArrow = (ImageView) findViewById(R.id.phone_arrow);
        // The holders are built here because updateExtraList and onClick rely on index 0 and index
        // 1 existing before any data is bound.
        ParentsInfoRowHolder nicknameRowHolder = new ParentsInfoRowHolder(this);
        nicknameRowHolder.layout = editNicknameRow;
        nicknameRowHolder.textView = extraTextOne;
        memberRows.add(nicknameRowHolder);
        ParentsInfoRowHolder roleRowHolder = new ParentsInfoRowHolder(this);
        roleRowHolder.layout = editRoleRow;
        roleRowHolder.textView = extraTextTwo;
        memberRows.add(roleRowHolder);
    }

    /**
     * In family mode the permission toggle has three states. For the user's own profile it is
     * shown dimmed (alpha 125 of 255) and disabled. For another member whose parsed permission is
     * "1" it is shown checked and enabled. Otherwise it keeps its layout state.
     */
    private void bindData() {
        setTitleLeftButton(R.drawable.mm_titlebar_help_selector, this);
        setTitleText(getString(R.string.title_family_info));
        avatarView.setCircle(true);
        if (!AppUtils.isBlank(avatarUrl)) {
            imageLoader.displayImage(avatarUrl, avatarView);
        }
        if (nickname != null) {
            nicknameText.setText(nickname);
        }
        if (!AppUtils.isBlank(roleName)) {
            roleText.setText(roleName);
        }
        if (!AppUtils.isBlank(phone)) {
            phoneText.setText(phone);
        }
        if (fromWhere == 0) {
            if (roleType == 0) {
                permissionIcon.setImageResource(R.drawable.ic_giff_f18);
                permissionIcon.setAlpha(125);
                permissionIcon.setEnabled(false);
            } else if (AlbumPrefs.parsePermission(permission).equals("1")) {
                permissionText.setTextColor(Color.parseColor("#333333"));
                permissionChecked = true;
                permissionIcon.setImageResource(R.drawable.ic_giff_f18);
                permissionIcon.setEnabled(true);
            }
            permissionSection.setVisibility(View.VISIBLE);
            // The section is shown first and then hidden again when the current user's own
            // permission is "2", so members with that permission never see the toggle.
            if(AlbumPrefs.getCurrentPermission().equals("2")) {
                permissionSection.setVisibility(View.GONE);
            }
            avatarContainer.setVisibility(View.VISIBLE);
        } else {
            avatarContainer.setVisibility(View.GONE);
            permissionSection.setVisibility(View.GONE);
        }
        updateRoleView();
    }

    //更新角色页面的选项
    private void updateRoleView() {
        if (fromWhere == 0) {//家人管理的情况
            nicknameRow.setVisibility(View.VISIBLE);
            setTitleRightButton(R.drawable.ic_next_normal, this);
            phoneSection.setVisibility(View.GONE);
        } else {
            setTitleText(getString(R.string.title_parents));
            nicknameRow.setVisibility(View.GONE);
            phoneSection.setVisibility(View.VISIBLE);
            // Only contact mode fills the extra-name rows here; onResume refreshes them again for
            // every mode.
            updateExtraList();
        }
        nicknameArrow.setVisibility(View.VISIBLE);
        roleArrow.setVisibility(View.VISIBLE);
        phoneArrow.setVisibility(View.VISIBLE);

        if (roleType == 0) {
            avatarEditIcon.setVisibility(View.VISIBLE);
            nicknameRow.setEnabled(true);
            portraitRow.setEnabled(true);
            phoneRow.setEnabled(true);
            phoneRow.setVisibility(View.VISIBLE);
            editNicknameRow.setEnabled(true);
            editRoleRow.setEnabled(true);
            phoneText.setHint(getString(R.string.phone_setting_text));
        } else {
            nicknameRow.setBackgroundResource(R.drawable.side_bar_bg);
            portraitRow.setBackgroundResource(R.drawable.side_bar_bg);
            phoneRow.setBackgroundResource(R.drawable.side_bar_bg);
            avatarEditIcon.setVisibility(View.GONE);
            nicknameRow.setEnabled(false);
            portraitRow.setEnabled(false);
            phoneRow.setEnabled(false);
            editNicknameRow.setEnabled(false);
            editRoleRow.setEnabled(false);
            // A non-admin in family mode loses the phone row completely, while in contact mode the
            // row stays visible but disabled.
            if (fromWhere == 0) {
                phoneRow.setVisibility(View.GONE);
            }
            phoneText.setHint("");
            nicknameArrow.setVisibility(View.INVISIBLE);
            roleArrow.setVisibility(View.INVISIBLE);
            phoneArrow.setVisibility(View.INVISIBLE);
        }
    }

    //更新corner中联系人名字
    private void updateExtraList() {
        if (extList != null && extList.size() > 0) {
            extraSection.setVisibility(View.VISIBLE);
            memberRows.get(0).reset();

            for (int i = 0; i < extList.size(); i++) {
                if (extList.size() <= memberRows.size()) {
                    memberRows.get(i).layout.setVisibility(View.VISIBLE);
                    memberRows.get(i).textView.setText(extList.get(i));
                    // Non-admins get plain row backgrounds and never see the add section, whatever
                    // the list size.
                    if (roleType == 1) {//只有管理员能修改corner的人
                        memberRows.get(i).layout.setBackgroundResource(R.drawable.side_bar_bg);
                        addExtraSection.setVisibility(View.GONE);
                    }
                }
            }
            if (extList.size() > 1) {
                addExtraSection.setVisibility(View.GONE);
            } else {
                if (roleType == 0) {//管理者操作
                    addExtraSection.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no extra names in contact mode, a non-admin has nothing to view or edit, so the
            // whole phone section is hidden.
            if (fromWhere == 1 && roleType == 1) {
                phoneSection.setVisibility(View.GONE);
            }
            extraSection.setVisibility(View.GONE);
        }
    }

    /**
     * onResume also follows onCreate, so on first display updateExtraList runs again after
     * bindData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // update ext list
        updateExtraList();

        if (fromWhere == 2) {//更新
            requestMemberInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nickname_row://修改昵称
                // The nickname is read back from the view so the editor starts from what is
                // currently shown; the literal request code 20 is matched in onActivityResult.
                nickname = nicknameText.getText().toString();
                Intent nicknameIntent = new Intent();
                nicknameIntent.putExtra("photovalue", photo);
                nicknameIntent.putExtra("role_name", roleName);
                nicknameIntent.putExtra("nickname", nickname);
                nicknameIntent.putExtra("type", 2);
                nicknameIntent.setClass(this, UpdateNickNameActivity.class);
                startActivityForResult(nicknameIntent, 20);
                break;
            case R.id.portrait_row: {//选择角色头像
                Bundle bundle = new Bundle();
                bundle.putString("timoId", timoId);
                bundle.putString("role_name", roleName);
                bundle.putString("PortraitUrl", portraitUrl);
                bundle.putString("PortraitId", portraitId);
                bundle.putBoolean("is_show_custom_role", true);
                FragmentPage.headPortraitChoice.startForResult(this, bundle, requestPortrait);
            }
            break;
            case R.id.edit_avatar://选择头像
            case R.id.avatar:
                // Only the admin (the user's own profile) can open the photo picker; for anyone
                // else the tap does nothing.
                if (roleType == 0) {
                    showPhotoChoice();
                }
                break;
            case R.id.phone_row://设置手机
                if (roleType == 0) {
                    Intent phoneSettingIntent = new Intent();
                    // With no phone set, the bind-phone flow opens with JumpType 1; otherwise the
                    // contacts screen opens in myPhoneNumberEdit mode. Both return through
                    // requestPhone.
                    if (AppUtils.isBlank(phone)) {
                        phoneSettingIntent.setClass(this, BindPhoneActivity.class);
                        phoneSettingIntent.putExtra("JumpType", 1);
                    } else {
                        phoneSettingIntent.putExtra("timoId", timoId);
                        phoneSettingIntent.setClass(this, PhoneNumberM1ContactsActivity.class);
                        phoneSettingIntent.putExtra("OpValue", PhoneOpType.myPhoneNumberEdit.getValue());
                    }
                    phoneSettingIntent.putExtra("PhoneNumber", phone);
                    startActivityForResult(phoneSettingIntent, requestPhone);
                } else {
                    // A non-admin who reaches this row is sent to the contact picker in
                    // phoneNumberEdit mode with row 0 checked.
                    openContactPicker(PhoneOpType.phoneNumberEdit.getValue(), 0);
                }
                break;
            case R.id.edit_nickname:
                // The checked_index values 0 and 1 match the memberRows indices of the tapped row.
                openContactPicker(PhoneOpType.edit.getValue(), 0);
                break;
            case R.id.edit_role:
                openContactPicker(PhoneOpType.edit.getValue(), 1);
                break;
            case R.id.add_extra_list:
                // When canAddMember is true, a dialog is shown; the picker opens only once the
                // tip was confirmed more than twice.
                if (canAddMember()) {
                    showAddMemberDialog();
                } else {
                    openContactPicker(PhoneOpType.add.getValue(), 0);
                }
                break;
            case R.id.permission:
                // Checking saves "1,2" at once, but only when a member was loaded. Unchecking only
                // opens a confirmation dialog: here permissionChecked flips, while the icon, text
                // color and permission string stay as they were.
                permissionChecked = !permissionChecked;
                if (permissionChecked) {
                    if(member != null) {
                        permissionIcon.setImageResource(R.drawable.ic_giff_f18);
                        permissionText.setTextColor(Color.parseColor("#333333"));
                        permission = "1,2";
                        member.permission = permission;
                        saveMember();
                    }
                } else {
                    DialogUtils.showResIdDialog(this, R.string.permission_check_dialog_text
                            , R.string.permission_check_dialog_tips
                            , R.string.confirm_ok, R.string.ok, new ParentsInfoPermissionDialogListener(this)
                            , Gravity.CENTER);
                }
                break;
            case R.id.back:
                // Without a change, the activity finishes with the default result, so the caller
                // sees no RESULT_OK.
                if(dataChanged) {
                    dataChanged = false;
                    AppAutoCheck.check(this);
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.right_button:
                // For the admin's own profile: with more than one admin, a partial de-admin tip
                // appears. With exactly one admin, a bound user (isBind 1) only gets a message,
                // and an unbound user (isBind 0) gets a dismiss-and-unbind tip. With zero admins,
                // nothing happens. A non-admin always gets the quit-family tip.
                if (roleType == 0) {
                    if (MemberDeviceUtils.countAdminMembers() > 1) {
                        showTipDialog(R.string.part_de_admin);
                    } else if (MemberDeviceUtils.countAdminMembers() == 1) {
                        if (AppGlobals.currentUserInfo.isBind == 1) {
                            showMessage(this, R.string.de_admin);
                        } else if (AppGlobals.currentUserInfo.isBind == 0) {
                            showTipDialog(R.string.dismiss_admin_and_unbind);
                        }
                    }
                } else {
                    showTipDialog(R.string.quit_family_dialog_text);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 打开选择联系人界面
     */
    void openContactPicker(int opValue, int checkedIndex) {
        Intent peopleListIntent = new Intent(this, PhoneNumberM1ContactsActivity.class);
        peopleListIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        peopleListIntent.putExtra("timoId", timoId);
        peopleListIntent.putExtra("OpValue", opValue);
        peopleListIntent.putExtra("checked_index", checkedIndex);
        peopleListIntent.putExtra("ContactBean", contact);
        startActivityForResult(peopleListIntent, requestContacts);
    }

    /**
     * Nothing is saved while the shown nickname is blank; a toast appears instead. Otherwise the
     * name, role, photo, permission and phone are copied into member, which is sent to
     * FamilyManager.saveMember.
     */
    final void saveMember() {
        nickname = nicknameText.getText().toString();
        if (AppUtils.isBlank(nickname)) {
            ToastHelper.showToastRes(R.string.nickname_not_empty);
        } else {
            member.name = nickname;
            roleName = roleText.getText().toString();
            member.role_name = roleName;

            JSONObject object = new JSONObject();
            try {
                // Only the two avatar sizes are kept. For example,
                // {"100x100":"a","200x200":"b","400x400":"c"} becomes
                // {"100x100":"a","200x200":"b"}. If photo cannot be parsed, the exception is
                // swallowed and member.photo becomes "{}".
                JSONObject originObject = new JSONObject(photo);
                if(originObject.has("100x100")) {
                    object.put("100x100", originObject.get("100x100"));
                }
                if(originObject.has("200x200")) {
                    object.put("200x200", originObject.get("200x200"));
                }
            } catch (Exception ex) {
            } finally {
            }

            if(object != null) {
                member.photo =  object.toString();
            } else {
                member.photo = photo;
            }
            member.permission = permission;
            member.phone = phone;

            ParentsInfoLoadCallback saveCallback = new ParentsInfoLoadCallback(this);
            FamilyManager.saveMember(member, saveCallback);
        }

    }



    /**
     * 同步联系人信息
     */
    private void requestMemberInfo() {
        // Used after every contact edit (picker result, portrait change) and on resume in mode 2,
        // so the server copy follows the edited contact.
        ParentsInfoDeleteCallback callback = new ParentsInfoDeleteCallback(this);
        ContactDataManager.syncContact(this, timoId, contact, callback);
    }

    /**
     * 显示家庭退出等提示框
     *
     * @param toastId 提示信息ID
     */
    @SuppressLint("InflateParams")
    public void showTipDialog(int toastId) {
        // show() comes first because AlertDialog builds its own layout when first shown; setting
        // the window content afterwards replaces that layout. The buttons are then looked up in
        // the new content.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        final View defview = LayoutInflater.from(this).inflate(
                R.layout.quit_dialog_layout, null);
        TextView toastTitle = (TextView) defview.findViewById(R.id.title);
        toastTitle.setText(toastId);
        window.setContentView(defview);
        TextView confirmButton = (TextView) window.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ParentsInfoSaveClickListener(this,alertDialog));
        TextView cancelButton = (TextView) window.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new ParentsInfoCancelClickListener(this,alertDialog));
    }

    /**
     * Called once the tip dialog is confirmed. The admin's own profile reloads the family info,
     * while any other shown member (userId) is removed from the family.
     */
    final void fetchMemberList() {
        ParentsInfoSaveCallback callback = new ParentsInfoSaveCallback(this);
        if (roleType == 0) {
            FamilyManager.fetchFamilyInfo(callback);
        } else {
            FamilyManager.removeMember(userId, callback);
        }
    }

    /**
     * Does the same as the title back button, so the hardware back key also reports RESULT_OK
     * after an edit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(dataChanged) {
                dataChanged = false;
                AppAutoCheck.check(this);
                setResult(Activity.RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示裁剪的图片
     */
    @SuppressLint("NewApi")
    void handlePendingData(Intent picdata) {
        if (picdata != null) {
            Uri uri = picdata.getParcelableExtra("data");
            Bitmap mbitmap = ImageUtils.decodeBitmap(this, uri);
            avatarView.setImageBitmap(mbitmap);
        }
    }

    /**
     * 选择照片
     */
    private void showPhotoChoice() {
        DialogUtils.showPhotoPicker(this, new ParentsInfoPhotoPickerListener(this));
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 20: {
                    //修改昵称标示
                    String nicknameset = data.getStringExtra("nicknameset");
                    if(!AppUtils.isBlank(nicknameset)) {
                        dataChanged = true;
                        nicknameText.setText(nicknameset);
                    }
                }
                break;
                case 0://本地数据
                    CropHelper.startCrop(this, data.getData());
                    break;
                case 1://摄像头来的数据
                    if (CropHelper.hasSdcard()) {
                        // The camera result is read from a fixed file, faceImage.jpg, at the root
                        // of external storage, and is cropped only when CropHelper reports an SD
                        // card.
                        CropHelper.startCrop(this, Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory() + "/faceImage.jpg")));
                    } else {
                        Toast.makeText(this, getString(R.string.no_sdcard_photo), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2://裁剪后的头像信息data
                    if (data != null) {
                        pendingDataIntent = data;
                        progressBar.setVisibility(View.VISIBLE);
                        // The progress bar is shown before the upload starts; the crop intent is
                        // kept in pendingDataIntent alongside the upload.
                        uploadPortrait(((Uri) data.getParcelableExtra("data")).getPath());
                    }
                    break;
                case requestContacts://返回联系人的信息
                    // The returned contact replaces the current one, so later picker launches and
                    // syncs use the edited copy.
                    contact = data.getParcelableExtra("ContactBean");
                    pickedOpType = PhoneOpType.fromValue(data.getIntExtra("OpValue", 0));
                    extList = contact.ext;
                    updateExtraList();
                    phoneText.setText(contact.phone);
                    requestMemberInfo();
                    break;
                case requestPhone:
                    // The local variable shadows the phoneText field, so the view is reached
                    // through this.phoneText. In mode 1, contact.phone takes the returned value
                    // even when it is blank.
                    String phoneText = data.getStringExtra("PhoneNumber");
                    if (!AppUtils.isBlank(phoneText)) {
                        this.phoneText.setText(phoneText);
                        phone = phoneText;
                    }
                    if(fromWhere == 1) {
                        contact.phone = phoneText;
                        phone = contact.phone;
                    }
                    break;
                case requestPortrait:
                    portraits = (PortraitPackageBean.Portraits)data.getSerializableExtra("Portraits");
                    if(portraits != null) {
                        roleText.setText(portraits.tag);
                        roleName = portraits.tag;
                        portraitId = portraits.id;
                        portraitUrl = portraits.url;
                        // In family mode the member's role and portrait are saved at once;
                        // otherwise the portrait tag becomes the contact's name and the contact is
                        // synced.
                        if(fromWhere == 0) {
                            member.portrait_id = portraits.id;
                            member.portrait_url = portraits.url;
                            member.role_name = roleName;
                            saveMember();
                        } else {
                            contact.portrait_id = portraits.id;
                            contact.portrait_url = portraits.url;
                            contact.name = portraits.tag;
                            requestMemberInfo();
                        }
                    }
                    break;
                case requestFinish:
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void uploadPortrait(String imagePath) {
        // ParentsInfoLoadResultCallback receives the upload's outcome.
        FamilyManager.uploadIcon(imagePath, new ParentsInfoLoadResultCallback(this));
    }

    final void showToastOnUi(int messageId) {
        // runOnUiThread runs the runnable immediately on the UI thread or posts it there, so
        // callers on any thread can show the message.
        runOnUiThread(new ParentsInfoVisibilityRunnable(this, messageId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with StatsReporter.reportIn("family") in onCreate.
        StatsReporter.reportOut("family");
    }


    private boolean canAddMember() {
        // True while the add tip was confirmed at most twice.
        return preferences.getAddTimes() <= 2;
    }

    /**
     * Only the confirm button is given a listener; ParentsInfoAddClickListener receives both this
     * activity and the dialog.
     */
    private void showAddMemberDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        final View defview = LayoutInflater.from(this).inflate(
                R.layout.tip_default_dialog_layout, null);
        window.setContentView(defview);
        TextView confirmTextView = (TextView) defview.findViewById(R.id.confirm_button);
        confirmTextView.setOnClickListener(new ParentsInfoAddClickListener(this,alertDialog));
    }
}
