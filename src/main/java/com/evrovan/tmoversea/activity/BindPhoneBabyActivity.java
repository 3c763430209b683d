/*
 * Collects a phone number and a verification code, asks FileUploader to send a code to that
 * number, and later asks it to check the typed code against the number. sendBindRequest then posts
 * the phone number to the bind endpoint together with profile details taken from the launching
 * intent: nickname, photo, birthday, gender and user id. The launching intent can also supply a
 * phone number to prefill. onCreate must run initViews before readIntent and setupHeader, because
 * those two touch the views and the prefill needs the intent's phone. Network results come back
 * through callback objects that are given this activity.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.FileUploader;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneBabyActivity extends BaseActivity implements View.OnClickListener {
    final String tag = InputPhoneNumberActivity.class.getSimpleName();
    private TextViewWithClean phoneInput, codeInput;
    private String verifyCode;
    String phone;
    static Button submitButton;
    /**
     * bindState starts at 0. readIntent sets it to -1 and handleResponse sets it back to 0, each
     * time just before message status is posted to handler.
     */
    int bindState = 0;
    /**
     * status is always 0, so every message this class posts to handler has what equal to 0.
     */
    private final int       status = 0;
    private Button          bindButton;
    TextView        errorView;
    /**
     * handler is created at field initialisation, so it already exists when readIntent posts to it
     * during onCreate.
     */
    public Handler  handler = new BindPhoneHandler(this);
    private ProgressBar progressBar;
    private String nickname;
    private String photoValue;
    private String birthday;
    private String gender;
    private String user_id;
    /**
     * requestSender is static, so a single ApiClientImpl instance is shared by every instance of
     * this activity.
     */
    private static ApiClient requestSender = new ApiClientImpl();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_phone_input_layout);
        initViews();
        readIntent();
        setupHeader();
    }


    private void readIntent() {
        Intent intent = getIntent();
        bindState = -1;
        handler.sendEmptyMessage(status);
        if (intent != null) {
            // Any missing extra leaves its field null, and sendBindRequest later passes those
            // fields unchanged to params.put.
            nickname = intent.getStringExtra("nickname");
            photoValue = intent.getStringExtra("photovalue");
            birthday = intent.getStringExtra("birthday");
            gender = intent.getStringExtra("gender");
            user_id = intent.getStringExtra("user_id");
            phone = intent.getStringExtra("phone");
        }
    }

    private void initViews(){
        progressBar = ((ProgressBar)findViewById(R.id.loading_bar));
        bindButton = (Button) findViewById(R.id.bind);
        bindButton.setOnClickListener(this);
        // The bind button starts unclickable. Only the code field's watcher is handed bindButton;
        // the phone field's watcher gets an empty button array.
        bindButton.setClickable(false);
        errorView = (TextView) findViewById(R.id.error_text);
        phoneInput = (TextViewWithClean) findViewById(R.id.bind_phone);
        phoneInput.setIconResource(R.drawable.bind_phone_icon);
        phoneInput.setBackgroundResource(R.drawable.input_email_bg);
        phoneInput.addTextWatcher(ToastHelper.createWatcher(phoneInput.getEditText(), new EditText[]{phoneInput.getEditText()}, new Button[]{}, errorView, 11, 10));
        codeInput = (TextViewWithClean) findViewById(R.id.pass_word_2);
        codeInput.setIconResource(R.drawable.input_code_home);
        codeInput.setBackgroundResource(R.drawable.input_email_bg);
        codeInput.addTextWatcher(ToastHelper.createWatcher(codeInput.getEditText(), new EditText[]{
                codeInput.getEditText()}, new TextView[]{bindButton}, errorView, 6));
        codeInput.setCleanEnabled(false);
        phoneInput.requestFocus();
        submitButton = (Button) findViewById(R.id.submit);
    }

    private void setupHeader() {
        setLeftButton(R.drawable.back_home_icon, this);
        setTitleText(getString(R.string.input_phone_title));
        ((Button)findViewById(R.id.bind)).setText(getString(R.string.confirm));
        // The phone extra fills the phone field only when it is not blank, so a missing extra
        // leaves the field empty.
        if(!AppUtils.isBlank(phone)){
            phoneInput.setInputText(phone);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event still continues to
        // super.dispatchTouchEvent, so touches reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            AppUtils.hideSoftInputIfTouchedOutside(v, ev, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // The back view, submit and bind ids each map to one action; any other id does nothing.
        switch (v.getId()) {
            case R.id.backdiv:
                finish();
                break;
            case R.id.submit:
                requestVerifyCode();
                break;
            case R.id.bind:
                submitBind();
                break;
            default:
        }
    }


    private void requestVerifyCode() {
        // When offline, a toast is shown and the method returns before the progress bar appears.
        if(!NetworkUtils.isConnected()) {
            Toast.makeText(BindPhoneBabyActivity.this, getString(R.string.network_is_unavailable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            showProgress();
            Editable phones = phoneInput.getEditText().getEditableText();
            if(phones != null){
                // The typed number is stored in the phone field, overwriting any value that came
                // from the intent.
                phone = phones.toString();
                // A valid number starts the send and leaves the progress bar visible. An invalid
                // one hides the bar and shows the invalid-phone message in errorView.
                if (AppUtils.isValid(phone)) {
                    sendCode(phone);
                } else {
                    hideProgress();
                    errorView.setText(R.string.invalid_phone_msg);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void sendCode(String phoneNumber) {
        FileUploader.sendCode(BindPhoneBabyActivity.this, phoneNumber, new SendCodeCallback(this));
    }



    private void submitBind() {
        if(!NetworkUtils.isConnected()) {
            Toast.makeText(BindPhoneBabyActivity.this, getString(R.string.network_is_unavailable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            showProgress();
            Editable phones = phoneInput.getEditText().getEditableText();
            if(phones != null){
                phone = phones.toString();
                // As in requestVerifyCode, an invalid phone returns here, so the code check
                // below does not run.
                if (!AppUtils.isValid(phone)) {
                    hideProgress();
                    errorView.setText(R.string.invalid_phone_msg);
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
                Editable code = codeInput.getEditText().getEditableText();
                if(code != null){
                    // verifyCode is stored in the field before the blank check, because bindPhone
                    // reads it from there.
                    verifyCode = code.toString();
                    if (AppUtils.isBlank(verifyCode)) {
                        Toast.makeText(BindPhoneBabyActivity.this, getString(R.string.enter_code_msg), Toast.LENGTH_SHORT).show();
                    } else{
                        bindPhone();
                    }
                }
            }

        }
    }


    /**
     * bindPhone takes no arguments and sends the phone and verifyCode fields, so it must only run
     * after submitBind has assigned both.
     */
    private void bindPhone() {
        BindPhoneCallback callback = new BindPhoneCallback(this);
        FileUploader.checkCode(this, verifyCode, phone, callback);
    }

    private void handleResponse(JSONObject jo) {
        try {
            // The invalid-phone text is set first as a default, and a "message" key replaces it.
            // For example, {"message":"busy"} shows "busy", while {} shows the default.
            errorView.setText(R.string.invalid_phone_msg);
            if(jo.has("message")) {
                errorView.setText(jo.getString("message"));
            }

            // If getString throws, control jumps to the catch before this line, so visibility,
            // bindState and handler are left untouched.
            errorView.setVisibility(View.VISIBLE);
            bindState = 0;
            handler.sendEmptyMessage(status);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public synchronized void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void sendBindRequest() {
        // Reads the phone field directly and validates it in two steps: blank text gives the
        // enter-phone toast, and invalid text gives a different toast.
        phone = phoneInput.getEditText().getEditableText().toString();
        if (AppUtils.isBlank(phone)) {
            Toast.makeText(BindPhoneBabyActivity.this, getString(R.string.enter_pho), Toast.LENGTH_SHORT).show();
        } else{
            if (AppUtils.isValid(phone)) {
                RequestParams params = new RequestParams();
                // The version code becomes a string by concatenation with an empty string.
                params.put("app_version", "" + AppUtils.getAppVersionCode(this));
                params.put("birthday", birthday);
                params.put("gender", gender);
                params.put("name", nickname);
                params.put("photo", photoValue);
                params.put("baby_phone", phone);
                // stamp is the current time in milliseconds as a decimal string, and token is read
                // from stored preferences under "token".
                params.put("stamp", String.valueOf(System.currentTimeMillis()));
                String token = getPrefString("token", "");
                params.put("token", token);
                params.put("user_id", user_id);
                // The same URL is passed both as the post target and to BindBabyCallback, along
                // with this activity twice and true.
                requestSender.post(this, ApiUrls.BIND_BABY_PHONE, params, new BindBabyCallback(this, this, ApiUrls.BIND_BABY_PHONE, true));
            } else {
                Toast.makeText(BindPhoneBabyActivity.this, getString(R.string.valid_phone_content), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
