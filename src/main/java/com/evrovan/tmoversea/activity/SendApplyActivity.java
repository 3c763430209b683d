package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

/**
 * Applies to join the family of a watch that is bound already: the user names their role and the
 * application goes to the family's admin (JOIN_FAMILY_QRCODE_URL with the scanned code). The
 * answer is the user's info; ApplyResponseHandler keeps it and moves on to the family view.
 */
public class SendApplyActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = SendApplyActivity.class.getSimpleName();

    UserInfo userInfo;
    final Handler handler = new Handler();
    private String timoCode;
    private EditText roleInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_apply);
        setTitleText(getString(R.string.send_apply_title));
        Intent intent = getIntent();
        timoCode = intent.getStringExtra("timo_code");
        ((TextView) findViewById(R.id.apply_baby_name)).setText(intent.getStringExtra("baby_name"));
        roleInput = (EditText) findViewById(R.id.apply_role_name);
        findViewById(R.id.btn_send_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String role = roleInput.getText().toString().trim();
        if (AppUtils.isBlank(role)) {
            showTip(this, R.string.enter_role_name);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("invite_qrcode", timoCode);
        params.put("role_name", role);
        params.put("token", AppPreferences.getInstance().getToken());
        new HttpClient().post(this, ApiUrls.JOIN_FAMILY_QRCODE_URL, params,
                new ApplyResponseHandler(this, this, ApiUrls.JOIN_FAMILY_QRCODE_URL, false));
    }

    void putParam(String key, String value) {
        saveString(key, value);
    }
}
