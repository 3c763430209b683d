/*
 * Shows and changes the signed-in user's QQ binding and the QQ notification switch. onCreate and
 * every onResume read the cached config and bind status from BindStatusUtil, then send a status
 * request. refreshStatus(0) draws one of three screens: binded 1 with connected 0, connected 1 or
 * 2, or no status record. Binding opens QQWebLoginActivity on an OAuth authorize URL, and the
 * "code" it returns goes to verifyCode. The switch and the help button either call
 * setReceiveOption or open the confirmation dialog. The callback classes given these requests
 * handle the responses.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StringUtils;

@SuppressWarnings({"deprecation"})
public class QQBindActivity extends BaseActivity implements OnClickListener {

    final String tag = QQBindActivity.class.getSimpleName();
    // 用户首选项配置.
    private static AppPreferences userSettings = AppPreferences.getInstance();
    // API Http Client.
    private static HttpClient httpClient = new HttpClient();
    private static ApiClient apiClient = new BindApiClient();
    // Read once when the class loads, from the app context, and put in front of the nickname in
    // the title.
    private static final String qqPrefix = AppContextLike.getContext().getString(
            R.string.bind_qq_receiver_title_qq);

    private ConfigInfoBean config;
    BindStatusBean bindStatus;

    private ImageView qqIcon;
    private TextView titleText;
    private TextView subtitleText;
    private TextView messageText;
    private RelativeLayout statusLayout;
    private ImageView backButton;
    private ImageView helpButton;
    private Button bindButton;
    ImageView switchIcon;
    LinearLayout tipLayout;

    // MODE_DEFAULT is sent as verifyCode's force value; MODE_CONFIRM and MODE_UNBIND choose the
    // dialog's OK text and are passed on to its listeners.
    private static int MODE_DEFAULT = 0;
    static int MODE_CONFIRM = 1;
    private static int MODE_UNBIND = 2;

    // Created with the activity on the main thread; showTip posts its delayed hide here.
    private Handler handler = new Handler();
    // Tracks the switch and is flipped before the dialog or request in onClick; refreshStatus
    // resets it from the saved open value.
    boolean switchOn = true;
    String authCode;
    String userId;
    // Set by refreshStatus; when true, the bind button does nothing.
    private boolean bound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_qq);
        setLeftButton(R.drawable.back_btn, this);
        setHeadTitle(getString(R.string.bind_qq_main_title));
        userId = userSettings.getUserId();
        // Runs before initViews so that bindStatus is already set when initViews ends with
        // refreshStatus(0).
        loadBindStatus();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        userSettings.setQQBindFail(true);
        userSettings.setViewQQBind(true);

        // On first start this follows the onCreate call, so the status is read and requested
        // twice.
        loadBindStatus();
    }

    /**
     * 获取配置和当前用户的绑定状态，并向服务端查询绑定状态.
     */
    private void loadBindStatus() {
        // bindStatus may be null, which refreshStatus shows as the no-binding screen.
        config = BindStatusUtil.getConfig();
        // 根据当前登录用户 Id 获取绑定状态.
        bindStatus = BindStatusUtil.getBindStatus(userId);
        // 查询用户与 QQBind 接口状态.
        queryBindStatus();
    }

    /**
     * 初始化页面控件.
     */
    private void initViews() {
        // 返回按钮
        backButton = (ImageView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        // 帮助按钮
        helpButton = (ImageView) findViewById(R.id.help_btn);
        helpButton.setOnClickListener(this);
        // QQ Icon.
        qqIcon = (ImageView) findViewById(R.id.qq_icon);
        // 标题文字
        titleText = (TextView) findViewById(R.id.qq_title_text);
        //副标题文字
        subtitleText = (TextView) findViewById(R.id.qq_subtitle_text);
        //已绑定状态布局
        statusLayout = (RelativeLayout) findViewById(R.id.qq_button_layout);
        //开启关闭 消息通知开关.
        switchIcon = (ImageView) findViewById(R.id.switch_icon);
        switchIcon.setOnClickListener(this);
        //绑定按钮.
        bindButton = (Button) findViewById(R.id.qq_bind_button);
        bindButton.setOnClickListener(this);
        // Tip 布局。
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        // Stays hidden until showTip or a returned login code shows it.
        tipLayout.setVisibility(View.GONE);
        messageText = (TextView) findViewById(R.id.tip_text);
        // 根据当前用户类型，配置 绑定 QQ 消息通知 页面状态.
        refreshStatus(0);
    }

    /**
     * 刷新用户与 QQBind 关系状态原类型.
     */
    void refreshStatus(int refreshType) {
        // Type 0 rebuilds from bindStatus; type 1 shows the bind-failed screen without reading it.
        if (refreshType == 0) {
            if (bindStatus != null) {
                // 保存当前消息通知的状态.
                putIntPref(userId + "qqreceive", bindStatus.getOpen());
                // This screen is the only one that makes the help button clickable, which is how
                // unbinding is reached.
                if (bindStatus.getBinded() == 1 && bindStatus.getConnected() == 0) {
                    bound = true;
                    bindButton.setVisibility(View.INVISIBLE);
                    qqIcon.setImageResource(R.drawable.qq_icon_bound);
                    setRightButton(R.drawable.help_btn, this);
                    helpButton.setClickable(true);
                    titleText.setText(qqPrefix + bindStatus.getNickname());
                    subtitleText.setText(R.string.bind_qq_title_bind);
                    statusLayout.setVisibility(View.VISIBLE);
                    //根据消息通知开启状态，确定 switchIcon. 进行页面布局元素配置。
                    if (getIntPref(userId + "qqreceive", 0) == 0) {
                        switchOn = false;
                        switchIcon.setImageResource(R.drawable.on_switch);
                    } else {
                        switchOn = true;
                        switchIcon.setImageResource(R.drawable.off_switch);
                    }
                } else if (bindStatus.getConnected() == 1 || bindStatus.getConnected() == 2) {
                    bound = false;
                    switchOn = true;
                    setRightButton(R.drawable.help_icon_grey, this);
                    helpButton.setClickable(false);
                    bindButton.setVisibility(View.VISIBLE);
                    bindButton.setText(R.string.action_bind_qq);
                    qqIcon.setImageResource(R.drawable.qq_icon_stroke);
                    titleText.setText(qqPrefix + bindStatus.getNickname());
                    // Connected 2 shows the forbidden subtitle and 1 shows the waiting one; both
                    // keep the bind button active.
                    if (bindStatus.getConnected() == 2) {
                        subtitleText.setText(R.string.bind_qq_title_bind_forbidden);
                    } else {
                        subtitleText.setText(R.string.bind_qq_title_bind_waiting);
                    }
                    statusLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // No status record: the right button becomes transparent and the help button is
                // not clickable.
                bound = false;
                helpButton.setClickable(false);
                setRightButton(R.color.transparent, this);
                bindButton.setVisibility(View.VISIBLE);
                bindButton.setText(R.string.bind_qq);
                titleText.setText(R.string.bind_qq_none_title);
                subtitleText.setText(R.string.bind_qq_none_subtitle);
                qqIcon.setImageResource(R.drawable.qq_icon_negative);
                statusLayout.setVisibility(View.INVISIBLE);
            }
        } else if (refreshType == 1) {
            bound = false;
            bindButton.setVisibility(View.VISIBLE);
            bindButton.setText(R.string.action_bind_qq);
            qqIcon.setImageResource(R.drawable.qq_icon_stroke);
            titleText.setText(R.string.bind_qq_title_bind_fail);
            subtitleText.setText(R.string.bind_qq_title_bind_waiting);
            statusLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 查询当前用户是否存在 qq 绑定信息的请求.
     */
    private void queryBindStatus() {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        // Sends only the token; BindStatusCallback gets the result.
        httpClient.send(ApiUrls.QQ_BIND_STATUS, params, new BindStatusCallback(this, this,
                ApiUrls.QQ_BIND_STATUS, false));
    }

    void setReceiveOption(String open) {
        RequestParams params = new RequestParams();
        // The version code is sent as text, and the current time in milliseconds is sent as stamp.
        // open is passed to SetReceiveCallback too.
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("op", open);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", AppPreferences.getInstance().getToken());
        apiClient.request(this, ApiUrls.QQ_RECEIVE_SWITCH, params, new SetReceiveCallback(this,
                this, ApiUrls.QQ_RECEIVE_SWITCH, false, open));
    }

    /**
     * 获取 qqcode 后请求 服务端的 api.
     */
    final void verifyCode(String code, int force) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        // force goes as text, so MODE_DEFAULT (0) becomes "0".
        params.put("force", "" + force);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.send(ApiUrls.QQ_BIND, params, new VerifyCodeCallback(
                this, this, ApiUrls.QQ_BIND, false));
    }

    /**
     * Custom confirmation dialog for unbinding qq or turning off notifications.
     */
    @SuppressLint("InflateParams")
    private void showUnbindDialog(int mode, int stringId) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window gets the custom layout, which replaces the
        // builder's default content.
        dialog.show();

        //绑定 QQ 小喇叭，配置自定义 Dialog. UI 界面.
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps cannot close it; the two button listeners get the dialog and mode
        // to close it.
        dialog.setCancelable(false);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_on_off_tip, null);
        TextView messageTextView = (TextView) view.findViewById(R.id.dialog_message_text);
        messageTextView.setText(stringId);
        window.setContentView(view);
        TextView okTextView = (TextView) window.findViewById(R.id.dialog_ok_button);
        okTextView.setText(getString(R.string.confirm_off));
        // Default OK text is confirm_off; the unbind mode replaces it.
        if (mode == MODE_UNBIND)
            okTextView.setText(getString(R.string.bind_qq_unbind));

        okTextView.setOnClickListener(new UnbindConfirmClick(this, mode, dialog));
        TextView cancelTextView = (TextView) window.findViewById(R.id.dialog_cancel_button);
        cancelTextView.setOnClickListener(new UnbindCancelClick(this, mode, dialog));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                exitPage();
                break;
            case R.id.help_btn:
                showUnbindDialog(MODE_UNBIND, R.string.unbind_confirm_message);
                break;
            case R.id.switch_icon:
                // Turning off waits for the dialog before any request; turning on sends "open"
                // right away.
                switchOn = !switchOn;
                if (!switchOn) {
                    //通知界面，消息通知开关。
                    switchIcon.setImageResource(R.drawable.on_switch);
                    showUnbindDialog(MODE_CONFIRM, R.string.off_confirm_message);
                } else {
                    switchIcon.setImageResource(R.drawable.off_switch);
                    setReceiveOption("open");
                }
                break;
            case R.id.qq_bind_button:
                if (NetworkUtils.isConnected()) {
                    if (!bound) {
                        Intent intent = new Intent(
                                this, QQWebLoginActivity.class);
                        intent.putExtra("title", StringUtils.getString3(R.string.title_qq_login));
                        // Uses config's redirect URI when it is not blank, otherwise ends the URL
                        // with an empty redirect_uri; request code 1 is not checked on return.
                        String url = !AppUtils.isBlank(config.getQq_bind_ru()) ?
                                "https://graph." +
                                        "qq.com/oauth2" +
                                        ".0/authorize?response" +
                                        "_type=code&client_id=YOUR_QQ_APP_ID&display=mobile&redirect_uri=" + config.getQq_bind_ru() :
                                "https://graph." +
                                        "qq.com/oauth2" +
                                        ".0/authorize?response" +
                                        "_type=code&client_id=YOUR_QQ_APP_ID&display=mobile&redirect_uri=";
                        intent.putExtra("url", url);
                        startActivityForResult(intent, 1);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.error_network_unavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    void showTip(String msg) {
        tipLayout.setVisibility(View.VISIBLE);
        messageText.setText(msg);
        // After showing 2 seconds, hide the tip layer;
        handler.postDelayed(new HideTipRunnable(this), 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            // Branches on resultCode, not requestCode: any RESULT_OK with a non-blank "code" extra
            // starts verification.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        String code = data.getStringExtra("code");
                        if (!AppUtils.isBlank(code)) {
                            tipLayout.setVisibility(View.VISIBLE);
                            messageText.setText(getString(R.string.error_network_unavailable));
                            authCode = code;
                            // The code is kept in authCode and sent with force MODE_DEFAULT.
                            verifyCode(authCode, MODE_DEFAULT);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is not consumed here; exitPage runs and the event still goes to super.
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        userSettings.setQQBindFail(true);
        userSettings.setViewQQBind(true);
        Intent intent = getIntent();
        // Opened from a push: notification flags are set and HomeActivity is started before
        // finishing; otherwise the page just finishes.
        if (intent.getBooleanExtra("PUSH", false)) {
            userSettings.setHomeNotify(true);
            userSettings.setMsgNotify(true);
            Intent home = new Intent();
            home.setClass(QQBindActivity.this, HomeActivity.class);
            startActivity(home);
            finish();
        } else
            finish();
    }
}
