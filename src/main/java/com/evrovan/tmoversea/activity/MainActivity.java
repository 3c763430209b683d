package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.PassportLoginBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PhoneValidator;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.HashMap;

/**
 * Login screen. Starts passport-SDK logins (social providers) and the phone-number check, then
 * routes the user onward from the profile and bind flags.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    final String TAG = MainActivity.class.getSimpleName();
    PassportLoginBean passportLoginBean = new PassportLoginBean();
    UserInfo userInfo = new UserInfo();
    private boolean forceLogout = false; //是否被强制下线
    private ILoginManager loginManager;
    private LoginManagerFactory loginManagerFactory;
    /**
     * Static, but reassigned on every onCreate, so the newest instance of this screen replaces
     * what an older one set.
     */
    private static HttpClient apiClient;
    private static ApiClient sender;
    private ImageView logoView;
    private TextView loginButton;
    private TextViewWithClean phoneInput;
    private String phoneNumber;
    private View wechatLoginView;
    private View weiboLoginView;
    private View qqLoginView;
    TextView errorText;
    private UserEntity userEntity;
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 8 is View.GONE, so the title bar is hidden.
        setTitleBarVisibility(8);
        initSdkConfig();

        initViews();
    }

    /**
     * The SDK entity has to be filled before loginByProvider hands it to createLoginManager.
     */
    private void initSdkConfig() {
        apiClient = new HttpClient();
        sender = new LoginRequestSender(this);

        userEntity = new UserEntity();
        userEntity.setClientId("YOUR_CLIENT_ID");
        userEntity.setClientSecret("YOUR_CLIENT_SECRET");
        userEntity.setWeChatMobileAppId("YOUR_WECHAT_APP_ID");
        userEntity.setWeChatWapAppId("YOUR_WECHAT_APP_ID");
        userEntity.setFacebookMobileAppId("YOUR_FACEBOOK_APP_ID");

        DownloadManager.release();
        showInstallTracking();
    }

    @Override
    public LoginManagerFactory getLoginManagerFactory() {
        // Built lazily on first use and reused for the lifetime of this activity.
        if (loginManagerFactory == null) {
            this.loginManagerFactory = LoginManagerFactory.getInstance(this);
        }
        return loginManagerFactory;
    }

    public void showInstallTracking() {
        // The install ping goes out only once, because the flag is cleared straight after
        // reporting.
        if (appPrefs.isNewInstall()) {
            Logger2.debug(TAG, "新安装app,发送 TracPing TracPing - page:app,op:install,tag:" +
                    appPrefs.getAppInstallTime());
            StatsReporter.reportInstall("app", "" + appPrefs.getAppInstallTime());
            appPrefs.setNewInstall(false);
        } else {
            Logger2.debug(TAG, "非新安装app,不必发送 install TracPing!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsReporter.reportIn("login");
        Intent intent = this.getIntent();
        if (intent != null) {
            // With no intent, the value from the last resume is kept.
            forceLogout = intent.getBooleanExtra("forcelogout", false); //看是否要强制下线
        }

        // A forced logout wipes the stored credentials and the session before any new login can
        // start.
        if (forceLogout) { //这几个就先清了，鸡婆点
            saveInt("forcelogoutnum", 0);
            saveString("forcelogoutmsg", "");
            saveString("token", "");
            saveString("userid", "");
            saveString("familyid", "");
            clearSession();
        }

        // Provider buttons disabled by onClick become clickable again here, for example after
        // returning from the SDK login screen.
        setLoginButtonsEnabled(true);
        ActivityStack.getInstance().push(this);
    }

    private void initViews() {
        qqLoginView = findViewById(R.id.iv_qq_login);
        weiboLoginView = findViewById(R.id.iv_weibo_login);
        wechatLoginView = findViewById(R.id.iv_wechat_login);
        loginButton = (TextView) findViewById(R.id.tv_login);
        errorText = (TextView) findViewById(R.id.status_view);
        // Stays disabled until the phone text watcher enables it.
        loginButton.setEnabled(false);

        phoneInput = (TextViewWithClean) findViewById(R.id.phone_input);
        phoneInput.setBackgroundResource(R.drawable.round_rect_white_border);
        phoneInput.getEditText().setHint(getString(R.string.input_phone_number));
        phoneInput.getEditText().setHintTextColor(Color.WHITE);
        phoneInput.getEditText().setTextColor(Color.WHITE);
        phoneInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneInput.getEditText().setOnEditorActionListener(new EditorActionListener(this));

        // The watcher ties the phone field to the login button and the error text. The 100 and 0
        // are handed to ToastHelper as they are.
        phoneInput.setTextWatcher(ToastHelper.createAltWatcher(phoneInput.getEditText(), new EditText[]{phoneInput.getEditText()}, new TextView[]{loginButton},
                errorText, 100, 0));
        phoneInput.requestFocus();
        phoneInput.setClearIcon(R.drawable.clear_button);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        logoView.setOnLongClickListener(new LongClickListener(this));
    }

    public void loginWithSgid(HashMap<String, String> retMap) {
        RequestParams params = new RequestParams();
        params.put("device", "android");
        params.put("sgid", retMap.get("sgid"));
        params.put("udid", AppUtils.getUdid());
        params.put("uniqname", retMap.get("uniqname"));
        params.put("userid", retMap.get("userid"));
        apiClient.request(ApiUrls.LOGIN_BY_SGID, params,
                new SgidLoginCallback(this, this, ApiUrls.LOGIN_BY_SGID, false,
                        retMap));
    }

    /**
     * retMap is forwarded only to the callback. The request itself uses the token held by
     * passportLoginBean.
     */
    public void loginWithToken(HashMap<String, String> retMap) {
        RequestParams params = new RequestParams();
        params.put("token", passportLoginBean.getToken());
        apiClient.request(ApiUrls.USER_INFO, params,
                new UserInfoCallback(this, this, ApiUrls.USER_INFO, true, retMap));
    }

    /**
     * Routing order: an incomplete profile (isprofile 0) goes first to profile editing and this
     * screen is not finished. Then a pending invite code wins, then the bind state and members.
     */
    public void onLoginSuccess(HashMap<String, String> retMap) {
        startBackgroundTask();
        startTcpService();

        //新用户，还没完善个人资料
        if (AppGlobals.currentUserInfo.isprofile == 0) {
            Intent intent = new Intent();
            intent.putExtra("headicon", retMap.get("large_avatar"));
            intent.putExtra("mid_avatar", retMap.get("mid_avatar"));
            intent.putExtra("uniqname", retMap.get("uniqname"));
            intent.putExtra("JumpType", 1);
            intent.putExtra("token", passportLoginBean.getToken());
            intent.setClass(MainActivity.this, FirstLoginEditDataActivity.class);
            startActivity(intent);
        } else {
            if (!AppUtils.isBlank(appPrefs.getInviteCode())) {
                Intent intent = new Intent(MainActivity.this, InputInvitationCodeActivity.class);
                intent.putExtra("InvitationCode", appPrefs.getInviteCode());
                startActivity(intent);
                // The invite code is cleared so it is shown only once.
                appPrefs.setInviteCode("");
                finish();
                return;
            }

            if (AppGlobals.currentUserInfo.isBind == 0) {
                //没有绑定过手表
                if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("token", passportLoginBean.getToken());
                    intent.setClass(MainActivity.this, HomeActivity.class);
                    startActivity(intent);

                    // Only this branch removes the screen from ActivityStack before finishing.
                    ActivityStack.getInstance().remove(MainActivity.this);
                    finish();
                } else {
                    //没有孩子，没有手表，进开始绑定页面
                    Intent intent = new Intent();
                    intent.putExtra("token", passportLoginBean.getToken());
                    intent.setClass(MainActivity.this, StartScanningActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                //绑定过手表，进首页
                Intent intent = new Intent();
                intent.putExtra("token", passportLoginBean.getToken());
                intent.setClass(MainActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void startBackgroundTask() {
        Thread thread = new Thread(new PushInitTask(this));
        thread.start();
    }

    private void startTcpService() {
        // Caches are cleared before the TCP flush message is sent.
        AppUtils.clearCaches(this);
        TCPService.sendFlushMessage();
    }

    @Override
    public void onClick(View view) {
        // -1 means no provider matched. loginByProvider turns that into a "not able to login"
        // toast.
        int providerIndex = -1;
        boolean login = true;

        switch (view.getId()) {
            case R.id.iv_wechat_login: //微信
                StatsReporter.reportClick("login", "loginweixin");
                providerIndex = 3;
                // Each provider view is made unclickable to stop double taps. onResume enables it
                // again.
                wechatLoginView.setClickable(false);
                break;
            case R.id.iv_weibo_login: //微博
                StatsReporter.reportClick("login", "loginweibo");
                providerIndex = 1;
                weiboLoginView.setClickable(false);
                break;
            case R.id.iv_qq_login: //QQ
                StatsReporter.reportClick("login", "loginqq");
                providerIndex = 0;
                qqLoginView.setClickable(false);
                break;
            case R.id.tv_login: //手机登录
                submitPhoneNumber();  //手机号登录
                providerIndex = 2;
                // The phone path never reaches loginByProvider, so the 2 set above is not used
                // here.
                login = false;
                break;
            default:
                break;
        }

        if (login) {
            loginByProvider(providerIndex);
        }
    }

    final void submitPhoneNumber() {
        // A connected flag of 0 means no network, and then nothing is read or sent.
        if (NetworkUtils.getConnectedFlag() == 0) {
            Toast.makeText(this, getString(R.string.toast_no_network),
                    Toast.LENGTH_SHORT).show();
        } else {
            phoneNumber = phoneInput.getEditText().getEditableText()
                    .toString();
            if (PhoneValidator.isValid(phoneNumber)) {
                sendSmsCode(phoneNumber);
            } else {
                resetStatusView();
                errorText
                        .setText(R.string.phone_number_invalid_phone);
                errorText.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Index mapping: 0 FACEBOOK, 1 WEIBO, 2 SOGOU, 3 WECHAT. The saved providerType string for 3
     * is "WEIXIN", not "WECHAT".
     */
    private void loginByProvider(int providerIndex) {
        if (providerIndex == -1) {
            Toast.makeText(this, getString(R.string.toast_not_able_to_login),
                    Toast.LENGTH_SHORT).show();
        } else {
            LoginManagerFactory.ProviderType providerType = null;
            switch (providerIndex) {
                case 0: // facebook登录
                    providerType = LoginManagerFactory.ProviderType.FACEBOOK;
                    saveString("providerType", "FACEBOOK");
                    break;

                case 1: //微博登录
                    providerType = LoginManagerFactory.ProviderType.WEIBO;
                    saveString("providerType", "WEIBO");
                    break;

                // SOGOU does not call the SDK. It starts this same activity again and returns.
                case 2://搜狗登录
                    providerType = LoginManagerFactory.ProviderType.SOGOU;
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    return;

                case 3: //微信登录
                    providerType = LoginManagerFactory.ProviderType.WECHAT;
                    saveString("providerType", "WEIXIN");
                    break;
                default:
                    break;
            }

            DataCallback callBack = new DataCallback(this);
            // The old session is cleared before a new login manager is created.
            this.clearSession();
            loginManager = getLoginManagerFactory().createLoginManager(this, userEntity, providerType);
            loginManager.login(this, null, callBack, true);
        }
    }

    private void setLoginButtonsEnabled(boolean isEnabled) {
        qqLoginView.setClickable(isEnabled);
        weiboLoginView.setClickable(isEnabled);
        loginButton.setClickable(isEnabled);
        wechatLoginView.setClickable(isEnabled);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Double back to exit. A second press within 2000 ms exits. For example, presses at
            // t=0 and t=1500 exit, but presses at t=0 and t=2500 only show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.system_press_again),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().exitApp(this);
                AppGlobals.isFirstRun = false;
                finish();
                // The process is killed after the stack is cleared, so nothing after this line
                // runs.
                System.exit(0);
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.reportOut("login");
    }

    private void sendSmsCode(String phoneNumber) {
        final RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("mobile", phoneNumber);
        // The stamp is the current wall-clock time in milliseconds.
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        sender.sendRequest(this, ApiUrls.CHECK_ACCOUNT, params,
                new CheckAccountCallback(this, this, ApiUrls.CHECK_ACCOUNT, false));
    }

    protected void navigateTo(Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // The destination receives the number last read by submitPhoneNumber. It is null if that
        // was never read.
        intent.putExtra("PhoneNumber", phoneNumber);
        startActivity(intent);
    }
}
