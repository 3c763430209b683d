package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.FileUploader;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.PhoneValidator;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.json.JSONObject;

/**
 * Binds the signed-in user's own phone number: a code is sent to the number, and once the typed
 * code is accepted the number goes back to the caller as "PhoneNumber" (RESULT_OK).
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextViewWithClean phoneInput;
    private TextViewWithClean codeInput;
    TextView errorView;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_phone_input_layout);
        setLeftButton(R.drawable.back_home_icon, this);
        setTitleText(getString(R.string.bind_my_phone_title));
        phoneInput = (TextViewWithClean) findViewById(R.id.bind_phone);
        codeInput = (TextViewWithClean) findViewById(R.id.pass_word_2);
        errorView = (TextView) findViewById(R.id.error_text);
        findViewById(R.id.submit).setOnClickListener(this);
        Button bindButton = (Button) findViewById(R.id.bind);
        bindButton.setText(getString(R.string.confirm));
        bindButton.setOnClickListener(this);
        phone = getIntent().getStringExtra("PhoneNumber");
        if (!AppUtils.isBlank(phone)) {
            phoneInput.setInputText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                phone = phoneInput.getEditText().getText().toString().trim();
                if (PhoneValidator.isValid(phone)) {
                    errorView.setVisibility(View.GONE);
                    FileUploader.sendCode(this, phone, new BindPhoneCodeCallback(this, false));
                } else {
                    showError(getString(R.string.invalid_phone_msg));
                }
                break;
            case R.id.bind:
                String code = codeInput.getEditText().getText().toString().trim();
                if (AppUtils.isBlank(phone) || AppUtils.isBlank(code)) {
                    showError(getString(R.string.enter_code_msg));
                } else {
                    FileUploader.checkCode(this, code, phone, new BindPhoneCodeCallback(this, true));
                }
                break;
            default:
                break;
        }
    }

    /** The code was accepted: the number goes back to the caller. */
    void onPhoneVerified() {
        Intent data = new Intent();
        data.putExtra("PhoneNumber", phone);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Shows the server's message from a refused answer, or the network error. */
    void showFailure(Object... errorInfo) {
        if (errorInfo.length > 0 && errorInfo[0] instanceof JSONObject
                && ((JSONObject) errorInfo[0]).has("message")) {
            showError(((JSONObject) errorInfo[0]).optString("message"));
        } else {
            showError(getString(R.string.net_error));
        }
    }

    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }
}
