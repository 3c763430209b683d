/*
 * Lets a family member's album permission be toggled and offers the quit or de-admin flow from the
 * title's right button. onCreate reads the member and roleType from the intent, finds the two
 * views and draws the toggle. Each tap flips permission between "1,2" and "2" and saves the member
 * right away through FamilyManager.saveMember. Unlike ParentsInfoActivity, roleType here comes
 * straight from the intent's RoleType, and unchecking saves at once without asking for
 * confirmation.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

public class ParentsInfoSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView permissionToggle;
    private TextView permissionLabel;

    private int roleType;          // 0 = admin, 1 = regular
    private String memberId;
    private UserInfo.Member member = new UserInfo.Member();
    private boolean permissionChecked = false;
    private String permission = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_info_set);
        readIntent();
        bindViews();
        initState();
        StatsReporter.reportIn("family");
    }

    /**
     * When an intent is present, it must carry a "member" extra, because member is read without a
     * null check.
     */
    private void readIntent() {
        Intent intent = super.getIntent();
        if (intent != null) {
            roleType = intent.getIntExtra("RoleType", 0);
            member = (UserInfo.Member) intent.getSerializableExtra("member");
            memberId = member.user_id;
            permission = member.permission;
        }
    }

    private void bindViews() {
        permissionToggle = (ImageView) findViewById(R.id.permission);
        permissionLabel = (TextView) findViewById(R.id.permission_text);
    }

    /**
     * As in ParentsInfoActivity, roleType 0 shows the toggle dimmed (alpha 125 of 255) and
     * disabled, and a parsed permission of "1" shows it checked. Any other case keeps its layout
     * state.
     */
    private void initState() {
        setTitleRightButton(R.drawable.ic_next_normal, this);
        if (roleType == 0) {
            permissionToggle.setImageResource(R.drawable.ic_giff_f18);
            permissionToggle.setAlpha(125);
            permissionToggle.setEnabled(false);
        } else if (AlbumPrefs.parsePermission(permission).equals("1")) {
            permissionLabel.setTextColor(Color.parseColor("#333333"));
            permissionChecked = true;
            permissionToggle.setImageResource(R.drawable.ic_giff_f18);
            permissionToggle.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.permission:
                // Each tap sends the new value immediately. For example, starting unchecked, one
                // tap saves "1,2" and a second tap saves "2".
                permissionChecked = !permissionChecked;
                if (permissionChecked) {
                    permissionToggle.setImageResource(R.drawable.ic_giff_f18);
                    permissionLabel.setTextColor(Color.parseColor("#333333"));
                    permission = "1,2";
                } else {
                    permissionToggle.setImageResource(R.drawable.ic_danhao);
                    permissionLabel.setTextColor(Color.parseColor("#999999"));
                    permission = "2";
                }
                savePermission();
                break;
            case R.id.back:
                finish();
                break;
            // Same decision as in ParentsInfoActivity: more than one admin gives the partial
            // de-admin tip, exactly one admin gives a message if bound or the dismiss-and-unbind
            // tip if unbound, zero admins gives nothing, and a non-admin gets the quit tip.
            case R.id.right_button:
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
     * 显示家庭退出等提示框
     *
     * @param toastId 提示信息ID
     */
    @SuppressLint("InflateParams")
    public void showTipDialog(int toastId) {
        // show() precedes setContentView so the custom layout replaces the one AlertDialog builds
        // when shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        final View defview = LayoutInflater.from(this).inflate(
                R.layout.quit_dialog_layout, null);
        TextView toastTitle = (TextView) defview.findViewById(R.id.title);
        toastTitle.setText(toastId);
        window.setContentView(defview);
        TextView confirmButton = (TextView) window.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ParentsInfoSetConfirmListener(this,alertDialog));
        TextView cancelButton = (TextView) window.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new ParentsInfoSetCancelListener(this,alertDialog));
    }

    /**
     * For the admin this reloads the family info; otherwise it removes the member with memberId.
     * Both outcomes go to ParentsInfoSetSaveCallback.
     */
    final void fetchMember() {
        ParentsInfoSetSaveCallback callback = new ParentsInfoSetSaveCallback(this);
        if (roleType == 0) {
            FamilyManager.fetchFamilyInfo(callback);
        } else {
            FamilyManager.removeMember(memberId, callback);
        }
    }

    /**
     * Only the permission field is changed; the rest of member is sent exactly as it arrived in
     * the intent.
     */
    private void savePermission() {
        member.permission = permission;
        ParentsInfoSetCallback callback = new ParentsInfoSetCallback(this);
        FamilyManager.saveMember(member, callback);
    }

}
