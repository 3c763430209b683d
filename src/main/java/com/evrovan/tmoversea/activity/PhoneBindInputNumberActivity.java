/*
 * Collects a phone number and asks the server to send a verification code to it. A watcher built
 * by ToastHelper links the input to the next button and the error text. Tapping next checks the
 * network and the number with AppUtils.isValid, then posts the number through a shared ApiClient,
 * and PhoneBindSendCodeCallback handles the response. The entered number is kept in phoneNumber,
 * and navigateTo passes it on as the PhoneNumber extra.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 输入手机号页面
 */
public class PhoneBindInputNumberActivity extends BaseActivity implements View.OnClickListener {

    final String tag = InputPhoneNumberActivity.class.getSimpleName();
    /**
     * Static, so one client is shared by every instance of this screen.
     */
    private static ApiClient apiRequester = new NullErrorHandlerTwo();
    private Button nextButton;
    private ProgressBar progressBar;
    private TextViewWithClean phoneInput;
    TextView errorText;
    /**
     * Set only when next is tapped and the editable is non-null; it stays null before that, and
     * navigateTo sends whatever it holds.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind_input);

        // 设置标题和前进后退按钮
        super.setLeftIcon(R.drawable.back_selector, this);
        super.setTitleText(this.getString(R.string.input_bind_number));
        this.initViews();
    }

    private void initViews() {
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.nextButton = (Button) findViewById(R.id.request_next_step_button);
        this.nextButton.setOnClickListener(this);
        // Starts unclickable; the watcher built below receives this button together with the input
        // and the error text, so typing can change them.
        this.nextButton.setClickable(false);
        this.errorText = (TextView) findViewById(R.id.error_message);
        this.phoneInput = (TextViewWithClean) findViewById(R.id.phone_input);

        //创建号码输入框监听器，达到按钮变色的目的
        TextWatcher phoneInputWatcher = ToastHelper.createWatcher(this.phoneInput.getEditText(),
                new EditText[]{this.phoneInput.getEditText()},
                new Button[]{this.nextButton},
                this.errorText, 30, 0);
        this.phoneInput.addTextWatcher(phoneInputWatcher);
        // Focus starts in the number field.
        this.phoneInput.requestFocus();
    }


    /**
     * 点击空白区域，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch down is checked. AppUtils decides from the focused view and the
        // event whether to hide the keyboard, and the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            AppUtils.hideSoftInputIfTouchedOutside(v, ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the given activity with the last entered number as the PhoneNumber extra.
     */
    void navigateTo(Class<?> targetClass) {
        Intent intent = new Intent();
        intent.setClass(this, targetClass);
        intent.putExtra("PhoneNumber", this.phoneNumber);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_next_step_button:
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(this, this.getString(R.string.cancel_str), Toast.LENGTH_SHORT).show();
                } else {
                    // Progress appears before validation and is hidden again if the number fails
                    // AppUtils.isValid; on a valid number it stays until hideProgress is called.
                    showProgress();
                    Editable editable = this.phoneInput.getEditText().getEditableText();
                    if (editable != null) {
                        this.phoneNumber = editable.toString();
                        if (AppUtils.isValid(this.phoneNumber)) {
                            this.requestSendCode(this.phoneNumber);
                        } else {
                            this.hideProgress();
                            this.errorText.setText(R.string.invalid_phone_number);
                            this.errorText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.back_button:
                this.finish();
                break;
        }
    }

    /**
     * 手机号码发送到服务器，请求验证码
     */
    private void requestSendCode(String phoneNumber) {
        // Same parameters as the code request on the verification page: version code, number,
        // millisecond timestamp and token.
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("phone", phoneNumber);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", AppPreferences.getInstance().getToken());
        apiRequester.post(this, ApiUrls.SEND_CODE_URL, params,
                new PhoneBindSendCodeCallback(this, this,
                        ApiUrls.SEND_CODE_URL, false));
    }

    /**
     * 解析服务器返回的错误信息
     */
    void showServerMessage(JSONObject obj) {
        // Falls back to the invalid-number text and replaces it with the server's message field
        // when that field is present. A JSONException is only printed, and it skips making the
        // error text visible.
        try {
            this.errorText.setText(R.string.invalid_phone_number);
            if (obj.has("message")) {
                this.errorText.setText(obj.getString("message"));
            }
            this.errorText.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }
}
