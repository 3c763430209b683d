package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.RegistManager;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.HashMap;

/**
 * Sign-up step that sets the password of a new number with the SMS code it was sent (the
 * PhoneNumber and captcha extras). The answer logs the user in (SetPswLoginCallback), the user info
 * that follows stores the ids (UserIdCallback), and the first-login profile page opens.
 */
public class SetPswActivity extends BaseActivity implements View.OnClickListener {
    final String tag = SetPswActivity.class.getSimpleName();
    UserInfo userInfo = new UserInfo();
    TextView errorView;
    private TextViewWithClean passwordInput;
    private String phoneNumber;
    private String captcha;
    private RegistManager registManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_psw);
        setLeftButton(R.drawable.icon_back, this);
        setTitleText(R.string.reset_psw);
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("PhoneNumber");
        captcha = intent.getStringExtra("captcha");
        registManager = RegistManager.getInstance(this, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        errorView = (TextView) findViewById(R.id.reset_error_text);
        Button doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        passwordInput = (TextViewWithClean) findViewById(R.id.input_new_password);
        passwordInput.setLeftIcon(R.drawable.pwd);
        passwordInput.setInputWatcher(ToastHelper.createWatcher(passwordInput.getEditText(),
                new EditText[]{passwordInput.getEditText()}, new TextView[]{doneButton}, errorView, 16, 5));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_done) {
            finish();
            return;
        }
        String password = passwordInput.getEditText().getText().toString();
        int formatCheck = registManager.formatCheck(RegistManager.FormatCheckType.PASSWORD, password);
        if (formatCheck > 0) {
            errorView.setText(registManager.getErrorMsg(formatCheck));
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        showLoading();
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("captcha", captcha);
        params.put("mobile", phoneNumber);
        params.put("password", AppUtils.encryptString(password));
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        new HttpClient().request(ApiUrls.REGISTER, params, new SetPswLoginCallback(this, this, ApiUrls.REGISTER, false));
    }

    /** Keeps the new account's user id until the user info confirms it. */
    void saveLoginInfo(HashMap<String, String> loginInfo) {
        putPreference("userid", loginInfo.get("user_id"));
    }

    void putPreference(String key, String value) {
        saveString(key, value);
    }

    /** The user info of the token just stored; a failed request falls back to the cached answer. */
    void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.put("token", getPreference("token", ""));
        new HttpClient().request(ApiUrls.USER_INFO, params, new UserIdCallback(this, this, ApiUrls.USER_INFO, true));
    }
}
