/*
 * Shows a dialog-styled notice that a member's phone number has changed, built from a JSON string
 * in the ext extra. parseIntent reads new_phone and baby_id, then looks up the member through
 * MemberDeviceUtils to get the name. showMessage puts that name and the new number into the
 * change_phone_hint text. onClick either saves the new number as a contact for that member and
 * closes, or just closes.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.plus.SogouPlus;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.utils.ContactUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 手机更换通知
 */
public class PhoneChangeDialogActivity extends Activity implements View.OnClickListener {

    private String babyId;
    private String babyName;
    private String newPhone;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_for_confirm_expire);
        this.setFinishOnTouchOutside(false);

        this.parseIntent();
        this.initViews();
        this.showMessage();
    }

    private void parseIntent() {
        Intent intent = this.getIntent();
        String ext = intent.getStringExtra("ext");
        Logger2.debug("baby", ext);
        try {
            // Malformed JSON or a missing key is only printed; a field read before the failure
            // keeps its value, and the rest stay null.
            JSONObject data = new JSONObject(ext);
            this.newPhone = data.getString("new_phone");
            // baby_id must be an int in the JSON; it becomes a decimal string for the lookup and
            // for the contact.
            this.babyId = "" + data.getInt("baby_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 显示联系人姓名
        Member member = MemberDeviceUtils.findMember(this.babyId);
        Logger2.debug("babyId", babyId);
        // When no member matches, finish is requested, but onCreate still goes on to initViews and
        // showMessage.
        if (member == null) {
            // 当宝贝不存在了需要关闭界面
            finish();
        } else {
            this.babyName = member.name;
        }

    }

    private void initViews() {
        this.messageText = (TextView) findViewById(R.id.msg_text);
    }

    private void showMessage() {
        // Fills the two placeholders in change_phone_hint with the member name and the new number,
        // in that order.
        this.messageText.setText(this.getString(R.string.change_phone_hint, this.babyName, this.newPhone));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SogouPlus.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SogouPlus.onPause(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_button:
                try {
                    // Any exception from saving is printed, and the dialog closes either way.
                    ContactUtils.saveContact(this.newPhone, this.babyName, null, this.babyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;

            case R.id.negative_button:
                finish();
                break;
        }
    }


}
