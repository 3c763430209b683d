/*
 * Collects a user's profile on first login (nickname, optional role and avatar), prefilled from
 * intent extras. The avatar is taken by camera or gallery, cropped through CropHelper and uploaded
 * by FamilyManager.uploadIcon, and the photo value returned by the server is saved with the
 * member. saveMember sends the name, photo and role. On success it stores the member, marks the
 * profile done, refreshes the token in the background and opens a next screen chosen by member id,
 * device binding and the JumpType extra.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RefreshTokenData;
import com.evrovan.tmoversea.bean.RoleBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstLoginEditDataActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = FirstLoginEditDataActivity.class.getSimpleName();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_edit_data);
        readIntentExtras();
        initViews();
        setupViews();
    }

    private void readIntentExtras() {
        Intent i = super.getIntent();

        if (i != null) {
            nickname = i.getStringExtra("uniqname");
            headIcon = i.getStringExtra("headicon");
            midAvatar = i.getStringExtra("mid_avatar");
            // JumpType picks the screen opened after saving when a device is bound, and defaults
            // to 0 when absent.
            jumpType = i.getIntExtra("JumpType", 0);

            // The photo JSON is built only when mid_avatar is present, with the headicon URL under
            // 200x200 and mid_avatar under 100x100. Otherwise photoJson stays null until an upload
            // sets it.
            if (!AppUtils.isBlank(midAvatar)) {
                JSONObject value = new JSONObject();
                try {
                    value.put("200x200", headIcon);
                    value.put("100x100", midAvatar);
                    photoJson = value.toString();

                    Logger2.error(logTag, "oncreate photovalue====" + photoJson);
                } catch (JSONException e1) {
                    // JSONObject.put throws only for a null name or a non-finite number, and
                    // neither can occur here, so the checked exception is rethrown unchecked.
                    throw new RuntimeException(e1);
                }
            }
        }
        handler = new Handler();
    }

    Handler handler = null;
    /**
     * Cleared when saving fails.
     */
    boolean pendingFlag = false;

    public void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.firsteditdata_progress);
        avatarView = (ImageView) findViewById(R.id.icon);
        nameEdit = (EditText) findViewById(R.id.username);
        nameEdit.setFocusableInTouchMode(true);

        roleText = (TextView) findViewById(R.id.tv_role);
        // TYPE_NULL keeps the soft keyboard away from the role text, which is set from the
        // RoleChoiceActivity result instead.
        roleText.setInputType(InputType.TYPE_NULL);
        // Both rows are hidden, but roleText is still read on submit, so roleName is its current
        // text unless a role result has arrived.
        findViewById(R.id.parent_role).setVisibility(View.GONE);
        findViewById(R.id.rl_user_name).setVisibility(View.GONE);
    }

    private TextView roleText;
    private ImageView avatarView;
    private EditText nameEdit;

    private void setupViews() {
        setLeftButton(R.drawable.ic_back_btn, this);
        setTitleText(getString(R.string.person_data));

        // The head icon URL from the intent is shown only when it is non-empty.
        if (headIcon != null && !"".equals(headIcon) && headIcon != "") {
            imageLoader.displayImage(headIcon, avatarView);
        }

        if (nickname != null) {
            nameEdit.setText(nickname);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_left:
                handleBackPressed(this);
                break;
            case R.id.btn_phone_login_submit_info_btn:
                // Submit reads both fields. A blank nickname stops with a toast; otherwise the
                // member is saved with the current photoJson, and no upload happens here.
                nickname = nameEdit.getText().toString();
                roleName = roleText.getText().toString();
                if (!AppUtils.isBlank(nickname)) {
                    saveMember();

                } else {
                    ToastHelper.showToastRes(R.string.member_name_not_null);
                }
                break;
            case R.id.tv_header_svi:
            case R.id.icon:
                //take photo
                showPhotoDialog();
                break;
            case R.id.parent_role:
            case R.id.tv_role:
                Intent intent = new Intent();
                intent.putExtra("role_name", roleName);
                intent.setClass(FirstLoginEditDataActivity.this, RoleChoiceActivity.class);
                // The chosen role comes back in onActivityResult under roleRequestCode.
                startActivityForResult(intent, roleRequestCode);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The soft keyboard is checked only on ACTION_DOWN, and the event is still dispatched
        // normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            AppUtils.hideSoftInputIfTouchedOutside(view, ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uploads the cropped image from the path of the Uri in pickedData's data extra, which is set
     * by crop result case 2. On success the local preview is shown, photoJson takes the server's
     * photo value and saveMember runs at once. Choosing an avatar therefore also submits the
     * profile, using the nickname field, which holds the intent value until submit is pressed.
     */
    public void fetchUserInfo() {
        FamilyManager.uploadIcon(((Uri) pickedData.getParcelableExtra("data")).getPath(),
                new FamilyManager.Callback<com.evrovan.tmoversea.bean.UserInfo>() {
            @Override
            public void onSucceed(com.evrovan.tmoversea.bean.UserInfo data) {
                Logger2.error(logTag, "uploadIcom return onSucceed" + data.member.photo);
                handlePickedImage(pickedData);
                photoJson = data.member.photo;
                saveMember();
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                showProgress(View.GONE);
                Logger2.error(logTag, "uploadIcom return onFailed" + throwable);
            }
        });
    }

    ProgressBar progressBar;

    /**
     * Posts to the UI thread, so the FamilyManager callbacks can call it whatever thread they run
     * on.
     */
    private void showProgress(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(visibility);
            }
        });
    }

    String nickname;
    String roleName;
    private String headIcon;
    private String midAvatar;
    String photoJson;
    int jumpType;

    /**
     * Builds a new member with only name, photo and role_name set, taken from the fields.
     */
    public void saveMember() {
        UserInfo.Member member = new UserInfo.Member();
        member.name = nickname;
        member.photo = photoJson;
        member.role_name=roleName;
        FamilyManager.saveMember(member, new FamilyManager.Callback<com.evrovan.tmoversea.bean.UserInfo>() {
            @Override
            public void onSucceed(com.evrovan.tmoversea.bean.UserInfo data) {
                showProgress(View.GONE);
                Logger2.error(logTag, "saveMember return onSucceed" + data.member.photo);
                // Stores the returned member and marks the current user's profile as filled
                // (isprofile 1).
                settings.putUserInfo(data.member);
                AppGlobals.currentUserInfo.isprofile = 1;
                // Refreshes the token in the background (the kept user info is saved under the
                // new one). Navigation does not wait for it, and a failure is ignored.
                fetchData();

                Intent intent = new Intent();
                // Next screen: with no member id, AddFamilyGuideActivity. With a bound device, the
                // choice follows jumpType: 1 opens the album with member_id; 2 and 3 open home
                // with a bottom-bar choice and MID 1 or 2; 4 opens home with MID 3; any other
                // value opens home with no MID. Otherwise, BindBabyActivity.
                if (AppUtils.isBlank(settings.getMemberId())) {
                    intent.setClass(FirstLoginEditDataActivity.this, AddFamilyGuideActivity.class);
                } else if (AppUtils.isDeviceBinded()) {
                    if (jumpType == 1) {
                        intent.setClass(FirstLoginEditDataActivity.this, AlbumActivity.class);
                        intent.putExtra("member_id",settings.getMemberId());
                    } else if (jumpType == 2) {
                        AppPreferences.getInstance().putInt(AppGlobals.chooseBottomBar,AppGlobals.voice);
                        intent.setClass(FirstLoginEditDataActivity.this, HomeActivity.class);
                        intent.putExtra("MID",1);
                    } else if (jumpType == 3) {
                        AppPreferences.getInstance().putInt(AppGlobals.chooseBottomBar, AppGlobals.cameraVideo);
                        intent.setClass(FirstLoginEditDataActivity.this, HomeActivity.class);
                        intent.putExtra("MID",2);
                    } else {
                        intent.setClass(FirstLoginEditDataActivity.this, HomeActivity.class);
                        if(jumpType == 4){
                            intent.putExtra("MID",3);
                        }
                    }
                } else {
                    intent.setClass(FirstLoginEditDataActivity.this, BindBabyActivity.class);
                }
                startActivity(intent);
                FirstLoginEditDataActivity.this.finish();

                // Runs after finish() has been requested, which is fine because finish only
                // schedules teardown.
                StatsReporter.recordClick(StatsReporter.LOGIN_ROLE_SET_PERSON_ICON, true, StatsReporter.LOGIN_MODE, AppPreferences.getInstance().getLoginMode());
                StatsReporter.reportIn(StatsReporter.LOGIN_ROLE_SET_PERSON_ICON);
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                /*超时或者保存失败*/
                ToastHelper.showToastRes(R.string.save_fail);
                // The flag is cleared and progress is hidden so the user can retry after the
                // toast.
                pendingFlag = false;
                showProgress(View.GONE);
            }
        });
    }

    //请求token
    public void fetchData() {
        FamilyManager.refreshToken(new FamilyManager.Callback<RefreshTokenData>() {
            @Override
            public void onSucceed(RefreshTokenData data) {

                // Only the token is stored. The failure branch is empty, so on failure the old
                // token stays.
                settings.setToken(data.token);

            }

            @Override
            public void onFailed(int code, Throwable throwable) {

            }
        });
    }

    AppPreferences settings = AppPreferences.getInstance();
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            fetchData();
        }
    };

    /**
     * Request code for RoleChoiceActivity. It is kept apart from 0, 1 and 2, which
     * onActivityResult uses for gallery, camera and crop.
     */
    private final int roleRequestCode = 200;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: handleBackPressed runs and true is returned, so the superclass
        // never sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the bitmap loaded from the Uri in the data extra. A null intent is ignored.
     */
    private void handlePickedImage(Intent data) {
        if (data == null) {
            return;
        }
        Intent i = data;
        Uri dataUri = i.getParcelableExtra("data");
        Bitmap bm = ImageUtils.loadBitmapFromUri(FirstLoginEditDataActivity.this, dataUri);
        avatarView.setImageBitmap(bm);
    }

    Intent pickedData;

    private void showPhotoDialog() {
        // The window content is set after show(), so the custom layout replaces what the
        // AlertDialog installs when it is shown.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        Window window = dlg.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.avatar_chose_dialog);
        window.setGravity(Gravity.CENTER);
        RelativeLayout take_photo = (RelativeLayout) window.findViewById(R.id.photo_item1);
        RelativeLayout photo_picture = (RelativeLayout) window.findViewById(R.id.photo_item2);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = CropHelper.getCaptureIntent();
                // Camera capture uses request code 1, handled in onActivityResult.
                startActivityForResult(intent, 1);
                dlg.cancel();
            }
        });
        photo_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intents = CropHelper.getPickIntent();
                // Gallery pick uses request code 0, handled in onActivityResult.
                startActivityForResult(intents, 0);
                dlg.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only cancelled results are skipped. Case 0 crops the picked Uri, case 1 crops
        // faceImage.jpg from the external storage root, and case 2 keeps the crop result, shows
        // progress and uploads it.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        Uri uri = data.getData();
                        CropHelper.startCrop(this, uri);
                    }
                    break;
                case 1:
                    if (CropHelper.isExternalStorageReady()) {
                        Uri sourceUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/faceImage.jpg"));
                        CropHelper.startCrop(this, sourceUri);
                    } else {
                        ToastHelper.showToast(getString(R.string.can_not_save_message));
                    }
                    break;

                case 2:
                    if (data != null) {
                        pickedData = data;
                        progressBar.setVisibility(View.VISIBLE);
                        fetchUserInfo();
                    }
                    break;
                case roleRequestCode:
                    if (data != null) {
                        RoleBean bean = data.getParcelableExtra("RoleBean");
                        if (bean != null) {
                            roleText.setText(bean.role_name);
                            roleName=bean.role_name;
                        }
                    }
                    break;
            }
        }
        // Always passed to the superclass, whatever the code or result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
