/*
 * Shows and edits a group chat's settings for the SessionBean passed under "Session": a grid of
 * members, the group avatar and the group name. loadData finds the matching contact in
 * ChatDataManager, puts the current user first and a placeholder member with userid "add" last,
 * and hands that list to ChatMemberAdapter. The avatar passes through activity results. Results 0
 * and 1 hand either a returned URI or a fixed file to CropHelper.startCrop, and result 2 starts
 * uploadIcon, which runs LoadIconRunnable on a new thread for the saved icon file. A new name
 * arrives under request code 20 and is returned to the caller.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.adapter.ChatMemberAdapter;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatGroupDetailActivity extends BaseActivity implements View.OnClickListener {
    private GridView memberGrid;
    String chatId;
    SessionBean session;
    ChatContactBean contact;
    private ChatMemberAdapter memberAdapter;
    private RelativeLayout editNameLayout;
    private RelativeLayout editPhotoLayout;
    private ImageView iconViewA;
    private ImageView iconViewB;
    ProgressBar loadingBar;
    private ImageView iconViewC;
    private ChatDataManager contactManager;

    /**
     * iconPath starts empty and is filled in by uploadIcon.
     */
    private String iconPath = "";
    /**
     * resultIntent holds the last intent delivered with request code 2.
     */
    Intent resultIntent;
    ImageView avatarView;
    TextView nameView;
    String pendingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_map);
        loadData();
        bindViews();
        setupViews();
    }

    private void loadData() {
        session = (SessionBean) getIntent().getSerializableExtra("Session");
        // chatId must be set before the search below, which compares each contact's chat_id to it;
        // the first match wins.
        chatId = session.chat_id;

        contactManager = ChatDataManager.getInstance();
        List<ChatContactBean> contacts = contactManager.getContacts(this, AlbumPrefs.getUserId());
        for (ChatContactBean c : contacts) {
            if (c.chat_id.equals(chatId)) {
                contact = c;
                break;
            }
        }
        if (contact == null) {
            // With no matching contact, the grid shows only the current user and the add cell.
            contact = new ChatContactBean();
            contact.member = new ArrayList<>();
        }


        // The current user's entry is built from MemberDeviceUtils lookups keyed by the stored
        // user id.
        ChatContactBean.Member myself = new ChatContactBean.Member();
        myself.name = MemberDeviceUtils.getMemberName(AlbumPrefs.getUserId());
        myself.role_name = MemberDeviceUtils.getMemberRoleName(AlbumPrefs.getUserId());
        myself.photo = MemberDeviceUtils.getMemberAvatar(AlbumPrefs.getUserId());
        myself.userid = AlbumPrefs.getUserId();
        // contact must have a non-null member list, or this line throws; the
        // current user is placed at index 0.
        contact.member.add(0, myself);

        //添加加号图标
        ChatContactBean.Member extra = new ChatContactBean.Member();
        extra.userid = "add";
        // The "add" entry goes last, so a contact with members A and B ends up with the list me,
        // A, B, add.
        contact.member.add(extra);

        // When a match was found, these inserts change the member list of the contact object
        // returned by getContacts; no copy is made here.
        memberAdapter = new ChatMemberAdapter(this, contact.member,
                2);
    }

    private void bindViews() {
        loadingBar = (ProgressBar) findViewById(R.id.avatar_loading_bar);
        memberGrid = (GridView) findViewById(R.id.selectGird);
        avatarView = (ImageView) findViewById(R.id.groupavatar);
        nameView = (TextView) findViewById(R.id.familyNameTv);
        editNameLayout = (RelativeLayout) findViewById(R.id.familyname_rl);
        editPhotoLayout = (RelativeLayout) findViewById(R.id.familyavatar_rl);
        iconViewA = (ImageView) findViewById(R.id.icon_image1);
        iconViewB = (ImageView) findViewById(R.id.icon_image3);
        iconViewC = (ImageView) findViewById(R.id.arrow_icon);
    }

    private void setupViews() {
        setTitleText(getString(R.string.setting));
        setLeftButton(R.drawable.back_home_icon, this);
        memberGrid.setAdapter(memberAdapter);
        iconViewA.setVisibility(View.VISIBLE);
        iconViewB.setVisibility(View.VISIBLE);
        iconViewC.setVisibility(View.VISIBLE);
        editNameLayout.setVisibility(View.VISIBLE);
        editPhotoLayout.setVisibility(View.VISIBLE);
        // The avatar and name views start from the session's photo and name.
        ImageUtils.displayImage(session.photo, this.avatarView, 3);
        nameView.setText(session.name);
        memberGrid.setOnItemClickListener(new GroupMemberClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume does not reload contacts; it only redraws the grid from the list built in
        // loadData.
        memberAdapter.notifyDataSetChanged();
        StatsReporter.reportIn("sessionprofile");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.familyavatar_rl:
                showPhotoDialog();
                break;
            case R.id.familyname_rl:
                intent = new Intent();
                // The value 3 under "type" goes to UpdateNickNameActivity. Request code 20 is what
                // onActivityResult matches to read the new name.
                intent.putExtra("type", 3);

                intent.putExtra("family_id", session.chat_id);
                intent.putExtra("name", session.name);
                intent.putExtra("photo", session.photo);

                intent.setClass(this, UpdateNickNameActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.leave_chat_rl:
                DialogUtils.showBottomChoiceDialog(this,
                        getString(R.string.leave_chat),
                        getString(R.string.cancel),
                        getString(R.string.dialog_ok),
                        new LeaveGroupCallback(this)
                );
                break;
        }
    }

    private void showPhotoDialog() {
        AlertDialog photoDialog = new AlertDialog.Builder(this).create();
        // The dialog closes on a touch outside it.
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.show();
        // The window's size, content and gravity are set after show(), so the layout replaces the
        // dialog's default content at full width and wrapped height.
        Window window = photoDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.familyheadchoice_layout);
        window.setGravity(Gravity.CENTER);
        final RelativeLayout callCamera = (RelativeLayout) window
                .findViewById(R.id.pick_icon_layout);
        final RelativeLayout callPhoto = (RelativeLayout) window
                .findViewById(R.id.take_phone_layout);
        // Each option's listener receives both this activity and the dialog.
        callCamera.setOnClickListener(new PickPhotoClickListener(this, photoDialog));
        callPhoto.setOnClickListener(new TakePhotoClickListener(this, photoDialog));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with code 0, RESULT_CANCELED, are ignored, but super still runs at the end.
        if (resultCode != 0) {
            switch (requestCode) {
                case 0:
                    // Result 0 crops the URI returned in data, and only when CropHelper reports
                    // media as available; otherwise a toast is shown.
                    if (CropHelper.isMediaAvailable()) {
                        if (data != null) {
                            CropHelper.startCrop(this, data.getData());
                        }
                    } else {
                        ToastHelper.showToast(getString(R.string.media_is_not_available));
                    }
                    break;
                case 1:
                    if (CropHelper.isMediaAvailable()) {
                        // Result 1 ignores data and crops faceImage.jpg at the root of external
                        // storage, so that file must already exist.
                        CropHelper.startCrop(this, Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory() + "/faceImage.jpg")));
                    } else {
                        ToastHelper.showToast(getString(R.string.media_is_not_available));
                    }
                    break;
                case 2:
                    if (data != null) {
                        // The intent is kept in resultIntent, and the loading bar is shown before
                        // uploadIcon starts.
                        resultIntent = data;
                        loadingBar.setVisibility(View.VISIBLE);
                        uploadIcon();
                    }
                    break;
                case 20:{
                    // data is read without a null check, so the activity started with code 20 must
                    // return an intent; the name is then returned with RESULT_OK.
                    session.name = data.getStringExtra("name");
                    nameView.setText(session.name);
                    Intent intent = new Intent();
                    intent.putExtra("name", session.name);
                    setResult(RESULT_OK, intent);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void uploadIcon() {
        Context ctx = AppContextLike.getContext();
        // The path is the parent of the app's files directory plus "/files/icon.jpg". For example,
        // a files directory of /x/files gives /x/files/icon.jpg.
        iconPath = ctx.getFilesDir().getParent()
                .concat("/files/").concat("icon.jpg");
        File iconFile = new File(iconPath);
        // A new thread running LoadIconRunnable is started only when the file exists; otherwise
        // nothing is started.
        if (iconFile != null && iconFile.exists()) {
            Thread t = new Thread(new LoadIconRunnable(this, iconFile));
            t.start();
        }
    }


    final void saveGroupInfo(String id, String name, String photo) {
        // Sends the id, name and photo to FamilyManager.updateFamilyInfo with a SaveGroupCallback
        // that holds this activity.
        FamilyManager.updateFamilyInfo(this, id, name, photo, new SaveGroupCallback(this));
    }

    private void showCroppedIcon(Intent data) {
        if (data != null) {
            // The image URI is read from the "data" extra and decoded into a bitmap for the avatar
            // view; a null intent is ignored.
            Uri uri = data.getParcelableExtra("data");
            Bitmap bitmap = ImageUtils.decodeBitmap(this, uri);
            this.avatarView.setImageBitmap(bitmap);
        }
    }
}
