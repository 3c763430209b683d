/*
 * Shows another family member's avatar, name, role and admin flag, read from the "member" extra.
 * When the current user's primary permission is "1", the admin toggle is shown, and each flip
 * saves the member through FamilyManager.saveMember. The right button opens a confirm dialog, and
 * loadMember sends the removal request. Entering and leaving the "family" screen are reported in
 * onCreate and onDestroy.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

public class OtherFamilyMemberActivity extends BaseActivity implements View.OnClickListener {
	String userId;
	/**
	 * Holds "2" for a plain member or "1,2" for an admin; getPrimaryPermission reduces it to the
	 * part compared with "1".
	 */
	String permission = "2";

	private ImageView avatarView;
	private TextView roleView;
	private TextView nameView;
	private TextView permissionView;
	private LinearLayout permissionLayout;
	private ImageView permissionIcon;

	private UserInfo.Member member;

	private String name;
	private String avatarUrl;
	private String roleName;
	private String photo;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private boolean isAdmin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_other_member_detail);
		readMember();
		initViews();
		showMemberInfo();
		StatsReporter.reportIn("family");
	}

	private void readMember() {
		member = new UserInfo.Member();
		Intent intent = super.getIntent();
		if (null != intent) {
			// The placeholder Member is replaced by the extra's value, so the text fields stay
			// unset when that extra is absent.
			member = (UserInfo.Member) intent.getSerializableExtra("member");
			if (null != member) {
				name = member.name;
				photo = member.photo;
				// The stored photo value is turned into a URL for display, while the raw photo
				// value is what saveMember writes back.
				avatarUrl = MemberDeviceUtils.parseAvatarUrl(photo);
				userId = member.user_id;
				roleName = member.role_name;
				permission = member.permission;
			}
		}
	}

	public void initViews() {
		avatarView = (ImageView) findViewById(R.id.avatarView);
		nameView = (TextView) findViewById(R.id.name);
		roleView = (TextView) findViewById(R.id.role);
		permissionView = (TextView) findViewById(R.id.permission);
		permissionIcon = (ImageView) findViewById(R.id.isAdmin);
		permissionLayout = (LinearLayout) findViewById(R.id.admin_layout);
	}

	private void showMemberInfo() {
		setHeaderTitle(getString(R.string.other_member));
		setLeftButton(R.drawable.return_icon, this);
		if (!AppUtils.isBlank(avatarUrl)) {
			imageLoader.displayImage(avatarUrl, avatarView);
		}
		if (!AppUtils.isBlank(name)) {
			nameView.setText(name);
		}
		if (!AppUtils.isBlank(roleName)) {
			roleView.setText(roleName);
		} else {
			// A blank role shows a single space so the row keeps its height.
			roleView.setText(" ");
		}
		// 当前用户有管理员权限时才可设置成员权限
		if (SupportDialogCallback.getPrimaryPermission(SupportDialogCallback.getCurrentPermission()).equals("1")) {
			permissionLayout.setVisibility(View.VISIBLE);
			setRightButton(R.drawable.remove_delete_style, this);
			// When the member is already an admin, the check is shown and isAdmin starts true, so
			// the first tap revokes admin rights.
			if (SupportDialogCallback.getPrimaryPermission(permission).equals("1")) {
				permissionView.setTextColor(Color.parseColor("#333333"));
				isAdmin = true;
				permissionIcon.setImageResource(R.drawable.family_check_icon);
			}
		} else {
			permissionLayout.setVisibility(View.GONE);
			setRightButton(R.drawable.remove_btn_style, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.isAdmin:
			// Each tap flips the flag and saves at once; e.g. true becomes false, sets "2" and
			// calls saveMember.
			isAdmin = !isAdmin;
			if (isAdmin) {// 赋予管理员权限
				permissionIcon.setImageResource(R.drawable.family_check_icon);
				permissionView.setTextColor(Color.parseColor("#333333"));
				permission = "1,2";
			} else {
				permissionIcon.setImageResource(R.drawable.family_uncheck_icon);
				permissionView.setTextColor(Color.parseColor("#999999"));
				permission = "2";
			}
			saveMember();
			break;
		case R.id.right_button:
			// Only the dialog listener acts on the user's choice.
			showConfirmDialog(this, R.string.delete_family_member, 2);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.avatar_layout:
			// Saves with the current field values, which are unchanged unless the admin toggle was
			// used.
			saveMember();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	public void showConfirmDialog(Context mContext, int msg, int dialogId) {
		OtherFamilyMemberDialogListener dialogListener = new OtherFamilyMemberDialogListener(this);
		DialogUtils.showBottomChoiceDialog(this, getString(R.string.dialog_prompt), "", "",
				dialogListener);

	}

	/**
	 * Sends a removal request for userId; OtherFamilyMemberSaveCallback handles the reply.
	 */
	final void loadMember() {
		OtherFamilyMemberSaveCallback callback = new OtherFamilyMemberSaveCallback(this);
		FamilyManager.removeMember(userId, callback);
	}

	private void saveMember() {
		// Copies the locally held values back into member so that a permission change made in
		// onClick is included in the save.
		member.name = name;
		member.role_name = roleName;
		member.photo = photo;
		member.permission = permission;
		OtherFamilyMemberPermissionCallback callback = new OtherFamilyMemberPermissionCallback(this);
		FamilyManager.saveMember(member, callback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back finishes the screen directly and consumes the key by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatsReporter.reportOut("family");
	}
}
