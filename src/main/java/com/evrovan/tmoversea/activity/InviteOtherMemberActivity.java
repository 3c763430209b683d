/*
 * Lets the user invite another family member by SMS or Weixin, and decide with a checkbox whether
 * the invite also grants role "1". onCreate registers the Weixin API, then reads the role name and
 * the starting permission state, binds the views and sets the title and checkbox look. A checkbox
 * click flips the shared checked/roleIds pair. An invite click disables the chosen button and
 * sends the current roleIds to FamilyHttpManager.updateFamilyPermission, with an InviteCallback
 * built for that channel. The Weixin API is detached in onDestroy.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.InviteInfoBean;
import com.evrovan.tmoversea.dataManager.FamilyHttpManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class InviteOtherMemberActivity extends BaseActivity implements
        View.OnClickListener {
    InviteInfoBean inviteInfo;
    private Button weixinButton;
    private Button smsButton;
    private ImageView checkboxImage;
    private TextView tipText;
    private LinearLayout containerLayout;

    /**
     * 修改邀请权限的能力标识
     */
    private String roleIds;
    /**
     * Put into the title by setupView, but only when it is not blank.
     */
    private String roleName;
    IWXAPI wxApi; //微信接口
    /**
     * Kept in step with roleIds: true goes with "1,2" and false with "2". The constructor,
     * readIntentExtras and the checkbox click always set the two together.
     */
    private boolean checked;
    /**
     * Maps a channel number to its button: 1 is SMS and 2 is Weixin. The same numbers are passed
     * to invite from onClick.
     */
    private HashMap<Integer, Button> inviteButtons;

    /**
     * These defaults assume role "1" is granted. readIntentExtras overrides them whenever an
     * intent is present.
     */
    public InviteOtherMemberActivity() {
        checked = true;
        roleIds = "1,2";
        inviteButtons = new HashMap<Integer, Button>();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.invite_other_member_layout);
        registerWeixin();
        // Must run before setupView, which reads roleName and roleIds to choose the title and the
        // checkbox look.
        readIntentExtras();
        bindViews();
        setupView();
        StatsReporter.reportIn("invite");
    }

    private void registerWeixin() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            roleName = intent.getStringExtra("RoleName");
            // When the first permission flag is "1", the checkbox starts checked and both roles
            // are requested. Otherwise only role "2" is sent.
            if (AlbumPrefs.firstFlag(AlbumPrefs.getPermissionFlags()).equals("1")) {
                checked = true;
                roleIds = "1,2";
            } else {
                checked = false;
                roleIds = "2";
            }
        }
    }

    private void bindViews() {
        weixinButton = (Button) findViewById(R.id.invite_to_weixin);
        smsButton = (Button) findViewById(R.id.invite_to_sms);

        tipText = (TextView) findViewById(R.id.invite_familuy_tip_desc);
        checkboxImage = (ImageView) findViewById(R.id.invite_familuy_tip_checkbox);
        containerLayout = (LinearLayout) findViewById(R.id.invite_familuy_tip_container);
        inviteButtons.put(1, smsButton);
        inviteButtons.put(2, weixinButton);
    }

    private void setupView() {
        setLeftButton(R.drawable.ic_back_white, this);
        if (!AppUtils.isBlank(roleName)) {
            showTitle(getString(R.string.invite_user_tip, roleName));
        } else {
            showTitle(getString(R.string.invite_user_desc));
        }

        // The checkbox area is shown only when the first permission flag is "1". Otherwise it is
        // hidden, and roleIds stays "2" from readIntentExtras.
        if (AlbumPrefs.firstFlag(AlbumPrefs.getPermissionFlags()).equals("1")) {
            containerLayout.setVisibility(View.VISIBLE);
            // The checked icon and dark text are set only when roleIds starts with flag "1".
            // Otherwise the layout's default look remains.
            if (AlbumPrefs.firstFlag(roleIds).equals("1")) {
                tipText.setTextColor(Color.parseColor("#333333"));
                checkboxImage.setImageResource(R.drawable.ic_checkbox_checked);
            }
        } else {
            containerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                break;
            // Each tap inverts checked and updates the icon, text colour and roleIds together. The
            // next invite sends whatever roleIds holds at that moment.
            case R.id.invite_familuy_tip_checkbox:
                checked = !checked;
                if (checked) {
                    checkboxImage.setImageResource(R.drawable.ic_checkbox_checked);
                    tipText.setTextColor(Color.parseColor("#333333"));
                    roleIds = "1,2";
                } else {
                    checkboxImage.setImageResource(R.drawable.ic_checkbox_unchecked);
                    tipText.setTextColor(Color.parseColor("#999999"));
                    roleIds = "2";
                }
                break;
            case R.id.invite_to_sms:
                invite(1);
                break;
            case R.id.invite_to_weixin:
                invite(2);
                break;
        }
    }

    /**
     * The button is disabled before the request so repeated taps do not send more updates. When
     * offline, nothing is disabled and only a toast is shown. The stats label is chosen by the
     * same channel number.
     */
    private void invite(int way) {
        if (NetworkUtils.isConnected()) {
            inviteButtons.get(way).setEnabled(false);
            sendInvite(way);
            StatsReporter.reportClick("invite", (way == 1) ? "invitebymsg" : "invitebyweixin");
        } else {
            ToastHelper.showToastRes(R.string.error_network_not_connected);
        }
    }

    private void sendInvite(int way) {
        // The callback gets this activity and the channel number, so the response can be tied to
        // the chosen way.
        InviteCallback callback = new InviteCallback(this, way);
        FamilyHttpManager
                .updateFamilyPermission(this, roleIds, callback);
    }

    private void setButtonsEnabled(boolean enabled) {
        weixinButton.setEnabled(enabled);
        smsButton.setEnabled(enabled);
    }

    /**
     * Opens the SMS composer with an empty "smsto:" recipient, so the user picks the recipient.
     * The text is carried in the "sms_body" extra.
     */
    public void sendSmsInvite(String inviteContent) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", inviteContent);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK to the caller, then still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the API created in registerWeixin. The "invite" out report pairs with reportIn
        // in onCreate.
        wxApi.detach();
        StatsReporter.reportOut("invite");
        super.onDestroy();
    }
}
