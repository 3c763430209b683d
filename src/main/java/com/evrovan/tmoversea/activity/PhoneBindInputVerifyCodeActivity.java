/*
 * Takes the verification code sent to the chosen number, submits it, and can ask for a new code.
 * The number arrives as the PhoneNumber extra and is held in a static field. A static
 * PhoneBindCountdownHandler, together with the static countdownSeconds and resendButton, runs the
 * resend countdown. Submitting posts the code and a force flag through a shared ApiClient to
 * VerifyCodeSubmitCallback, and resending posts to VerifyCodeRequestCallback. A custom dialog
 * offers to resend or restart the countdown, and goToBindPage returns to PhoneBindActivity.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

/**
 * @description: 输入验证码页面
 */
public class PhoneBindInputVerifyCodeActivity extends BaseActivity implements View.OnClickListener {
    final static String tag = InputVerifyCodeActivity.class.getSimpleName();

    private Button submitButton;
    /**
     * Static, so it outlives the activity instance; it is reassigned from findViewById on each
     * create.
     */
    static Button resendButton;
    private TextViewWithClean codeInput;
    TextView resendHint;
    /**
     * Countdown start value; set back to 60 before each new start.
     */
    static int countdownSeconds = 60;
    static AppPreferences userSettings = AppPreferences.getInstance();
    /**
     * Static, so the number from an earlier visit is still here when a new instance is created;
     * initPhoneNumber uses this to tell a first visit from a later one.
     */
    private static String phoneNumber;
    private TextView phoneHint;
    static int verifyStep = 1;
    private String verifyCode;
    private static ApiClient apiRequester = new NullErrorHandlerThree();
    BindStatusBean bindStatus;
    LinearLayout loadingLayout;
    private ImageView loadingImage;

    /**
     * 倒计时handler
     */
    public static Handler countdownHandler = new PhoneBindCountdownHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind_verify);

        // 设置标题和前进后退按钮
        super.setLeftIcon(R.drawable.back_selector, this);
        super.setTitleText(this.getString(R.string.set_up_phone_bind));
        this.initViews();
        // Runs after initViews so phoneHint exists; initViews set the hint once with the old
        // static number, and this overwrites it.
        this.initPhoneNumber();


    }

    private void initPhoneNumber() {
        // First visit: no number yet, so the countdown starts without clearing any earlier
        // messages.
        if (phoneNumber == null) {
            countdownHandler.sendEmptyMessage(0);
        }
        Intent intent = super.getIntent();
        if (intent != null) {
            // Later visit: pending countdown messages are removed and the count reset to 60 before
            // a new start, so older messages do not keep counting next to the new one.
            if (phoneNumber != null) {
                countdownHandler.removeMessages(0);
                countdownSeconds = 60;
                countdownHandler.sendEmptyMessage(0);
            }
            // A missing extra makes the number null.
            phoneNumber = intent.getStringExtra("PhoneNumber");
        }
        this.phoneHint.setText(this.getString(R.string.send_to) + phoneNumber);
    }

    private void initViews() {
        this.resendHint = (TextView) findViewById(R.id.verify_resend_hint);
        this.submitButton = (Button) findViewById(R.id.submit_code_button);
        // Starts unclickable; the watcher built below receives this button and the resend hint
        // along with the code input.
        this.submitButton.setClickable(false);
        this.submitButton.setOnClickListener(this);

        this.codeInput = (TextViewWithClean) findViewById(R.id.phone_code_number);
        TextWatcher codeInputWatcher = ToastHelper.createWatcher(this.codeInput.getEditText(),
                new EditText[]{this.codeInput.getEditText()},
                new TextView[]{submitButton},
                resendHint,
                6);
        this.codeInput.addTextWatcher(codeInputWatcher);
        this.resendButton = (Button) findViewById(R.id.button_resend_code);
        this.resendButton.setOnClickListener(this);

        this.phoneHint = (TextView) findViewById(R.id.phone_hint);
        // Shows the static number left from before; initPhoneNumber replaces this text right
        // after.
        phoneHint.setText(this.getString(R.string.send_to) + phoneNumber);

        this.loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        this.loadingImage = (ImageView) findViewById(R.id.loading_image);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading overlay still showing from when the screen was left.
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * 手机号码发送到服务器，请求验证码
     */
    private void requestSendCode() {
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        // Uses the static number set in initPhoneNumber.
        params.put("phone", phoneNumber);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", AppPreferences.getInstance().getToken());
        apiRequester.post(this, ApiUrls.SEND_CODE_URL, params,
                new VerifyCodeRequestCallback(this, this,
                        ApiUrls.SEND_CODE_URL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_code_button:
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(this, this.getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Editable editable = this.codeInput.getEditText().getEditableText();
                    if (editable != null) {
                        verifyCode = editable.toString();
                        // Blank input shows a toast; any other text is submitted with force 0.
                        if (AppUtils.isBlank(verifyCode)) {
                            Toast.makeText(this, getString(R.string.must_six_verify_code), Toast.LENGTH_SHORT).show();
                        } else {
                            requestVerify(0);
                        }
                    }
                }
                break;

            case R.id.button_resend_code:
                // Resend hides the hint, restarts the countdown at 60 and requests a new code, in
                // that order.
                resendHint.setVisibility(View.INVISIBLE);
                countdownSeconds = 60;
                countdownHandler.sendEmptyMessage(0);
                requestSendCode();
                break;
            case R.id.back_button:
                // Back does not finish this page; it opens number entry again with the verfycode
                // extra set to true.
                Intent intent = new Intent();
                intent.putExtra("verfycode", true);
                intent.setClass(this, PhoneBindInputNumberActivity.class);
                startActivity(intent);
                break;


        }
    }

    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable for this cast.
        AnimationDrawable pbImage = (AnimationDrawable) loadingImage.getDrawable();
        pbImage.start();
    }

    /**
     * 验证短信验证码
     */
    final void requestVerify(int force) {
        this.showLoading();
        RequestParams params = new RequestParams();
        params.put("code", verifyCode);
        params.put("phone", phoneNumber);
        params.put("force", force + "");
        params.put("token", AppPreferences.getInstance().getToken());
        apiRequester.post(this, ApiUrls.VERIFY_CODE_URL, params,
                new VerifyCodeSubmitCallback(this, this,
                        ApiUrls.VERIFY_CODE_URL, false));

    }

    // 显示提示对话框
    @SuppressLint({"InflateParams"})
    final void showConfirmDialog(int message) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown first so its window exists, then the custom layout set below replaces the default
        // dialog content.
        dialog.show();
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false); // 外部点击不可关闭
        dialog.setCancelable(false); // 点击返回键不可关闭对话框
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_for_msg, null);
        TextView messageText = (TextView) view.findViewById(R.id.msg_text);
        messageText.setText(message);
        window.setContentView(view);
        TextView confirmButton = (TextView) window.findViewById(R.id.positive_button);
        confirmButton.setText(this.getString(R.string.i_see));
        confirmButton.setOnClickListener(new ResendCodeClickListener(this, dialog));
        TextView cancelButton = (TextView) window.findViewById(R.id.negative_button);
        cancelButton.setText(this.getString(R.string.phone_getphone_again));
        cancelButton.setOnClickListener(new StartCountdownClickListener(this, dialog));
    }


    /**
     * Opens PhoneBindActivity and closes this page.
     */
    final void goToBindPage() {
        Intent it = new Intent();
        it.setClass(this, PhoneBindActivity.class);
        startActivity(it);
        finish();
    }
}
