package com.evrovan.tmoversea.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.FamilyManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * The child's profile (name, gender, birthday, the watch's number) for family members; the save
 * button sends it to the server and returns RESULT_OK so the family list reloads.
 */
public class BabyDataActivity extends BaseActivity implements View.OnClickListener {

    private static final int requestName = 4;

    UserInfo.Member member;
    private TextView nameText;
    private TextView genderText;
    private TextView birthdayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_data);
        setLeftButton(R.drawable.icon_back, this);
        setTitleText(getString(R.string.baby_data_title));
        member = (UserInfo.Member) getIntent().getSerializableExtra("member");
        nameText = (TextView) findViewById(R.id.baby_name_text);
        genderText = (TextView) findViewById(R.id.baby_gender_text);
        birthdayText = (TextView) findViewById(R.id.baby_birthday_text);
        ((TextView) findViewById(R.id.baby_phone_text)).setText(member.phone);
        findViewById(R.id.baby_name_row).setOnClickListener(this);
        findViewById(R.id.baby_gender_row).setOnClickListener(this);
        findViewById(R.id.baby_birthday_row).setOnClickListener(this);
        findViewById(R.id.baby_save_button).setOnClickListener(this);
        showMember();
    }

    private void showMember() {
        nameText.setText(member.name);
        genderText.setText("1".equals(member.gender) ? R.string.gender_girl : R.string.gender_boy);
        birthdayText.setText(member.birthday);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baby_name_row:
                Intent intent = new Intent(this, UpdateNickNameActivity.class);
                intent.putExtra("nickname", member.name);
                intent.putExtra("type", 4);
                startActivityForResult(intent, requestName);
                break;
            case R.id.baby_gender_row:
                member.gender = "1".equals(member.gender) ? "0" : "1";
                showMember();
                break;
            case R.id.baby_birthday_row:
                Calendar calendar = Calendar.getInstance();
                if (!AppUtils.isBlank(member.birthday) && member.birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    String[] parts = member.birthday.split("-");
                    calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                }
                new DatePickerDialog(this, new BabyBirthdaySetListener(this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.baby_save_button:
                FamilyManager.updateBabyInfo(member, new BabyDataSaveCallback(this));
                break;
            default:
                break;
        }
    }

    /** Month counts from 0, as the date picker gives it. */
    void setBirthday(int year, int month, int day) {
        member.birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        showMember();
    }

    /** The server took the profile. */
    void onSaved() {
        ToastHelper.showToastRes(R.string.common_set_successfully);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The name editor answers type 4 with result code 20 and the new name.
        if (requestCode == requestName && resultCode == 20 && data != null) {
            member.name = data.getStringExtra("name");
            showMember();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
