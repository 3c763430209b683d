/*
 * Splash screen that starts crash reporting and the SDKs, shows an optional timed loading image,
 * checks the cached config for a required or newer version, and finally routes to the first real
 * screen. onCreate calls initData, initViews, updateLoadingImage, checkConfig and requestConfig in
 * that order. initData reads the extras and the invitation link, loads the stored loading config
 * and runs the startup checks. When no update prompt is shown, checkConfig posts a
 * DelayedJumpRunnable after 3 seconds. autoJump holds any jump while the activity is paused, and
 * onResume replays it. jumpToNext picks the next screen from the token and the current user info,
 * then finishes this one.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crash.report.CrashReporter;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.LoadImgBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.d.LogInitializer;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.CountDownHelper;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.LocaleUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ResultCallback;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.UpdateUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

    static String TAG = "IndexActivity";
    /**
     * This is true between onPause and onResume. The click handlers also set it when they leave
     * the screen themselves, so a later autoJump only records jumpPending.
     */
    boolean paused = false;
    /**
     * Set by autoJump while paused, so onResume then performs the held jump.
     */
    private boolean jumpPending = false;

    private Handler handler;
    /**
     * Forwarded unchanged to HomeActivity as pagejump.
     */
    private String pageJump;
    /**
     * Comes from the InvitationCode extra. For a VIEW intent with data, the link's query parameter
     * replaces it, and becomes null if the link lacks that parameter.
     */
    private String invitationCode;

    /**
     * Parsed from the stored loading JSON. It is null when nothing is stored, and then
     * updateLoadingImage changes no views.
     */
    private LoadImgBean loadingConfig;
    CountDownHelper countDown;
    TextView countdownView;
    private TextView passView;
    private RelativeLayout bottomLayout;
    private ImageView loadingImage;
    private ImageView frameView;
    private ImageView maskView;

    private IWXAPI wxApi;
    private Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyDefaultLocale();

        // Crash reporting starts before any layout work, and the user id is attached only in
        // encrypted form.
        Fabric.with(this, new CrashReporter());
        if (userPrefs != null && !AppUtils.isBlank(userPrefs.getUserId())) {
            CrashReporter.setUserIdentifier(AppUtils.encryptStringLegacy(userPrefs.getUserId()));
            Logger2.error(TAG, "crashlytics set identifier userid===" + userPrefs.getUserId());
        }
        setContentView(R.layout.activity_index);
        setTitleBarVisibility(View.GONE);
        initWxApi();
        registerWeibo();

        initData();
        initViews();
        updateLoadingImage();
        checkConfig();
        requestConfig();
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void registerWeibo() {
        WeiboShareSDK.createWeiboAPI(getApplicationContext(), "YOUR_WEIBO_APP_KEY").registerApp();
    }

    private void initData() {
        // The loading image file is looked for in this directory, so it is created before anything
        // reads from it.
        FileUtils.createDirectory(AppGlobals.loadingDir);
        handler = new Handler();
        Intent intent = getIntent();

        if (intent != null) {
            pageJump = intent.getStringExtra("pagejump");
            invitationCode = intent.getStringExtra("InvitationCode");

            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri targetUri = intent.getData();
                if (targetUri != null) {
                    invitationCode = targetUri.getQueryParameter("InvitationCode");
                    // The code from the link is also saved to preferences, and is kept even when
                    // null.
                    userPrefs.setInviteCode(invitationCode);
                }
            }
        }

        // userPrefs.getToken() is used here, so user info is requested with whatever token is
        // stored, even a blank one.
        loadingConfig = gson.fromJson(userPrefs.getLoading(), LoadImgBean.class);
        AppUtils.loadUserInfo(this, userPrefs.getToken());

        AppAutoCheck.checkAppUpdate(this);
        AppAutoCheck.checkNetwork(this);
        AppAutoCheck.checkPermission(this);
        AppAutoCheck.checkDeviceBind(this);
    }

    private void initViews() {
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        frameView = (ImageView) findViewById(R.id.img_frame);
        bottomLayout = (RelativeLayout) findViewById(R.id.r_l);
        maskView = (ImageView) findViewById(R.id.loading_mask);
        passView = (TextView) findViewById(R.id.pass);
        countdownView = (TextView) findViewById(R.id.timer);
    }

    private void updateLoadingImage() {
        // end_time is compared with the clock in milliseconds. Past a positive end_time, only the
        // bottom bar shows. At 0, or before the end, the cached image shows if it decodes. When
        // now equals end_time exactly, neither branch runs and nothing changes.
        if (loadingConfig != null) {
            if (loadingConfig.getEnd_time() > 0 && System.currentTimeMillis() > loadingConfig.getEnd_time()) {
                setLoadingVisibility(View.GONE, View.VISIBLE);
            } else if (loadingConfig.getEnd_time() == 0
                    || (loadingConfig.getEnd_time() > 0 && System.currentTimeMillis() < loadingConfig.getEnd_time())) {
                // 判断本地图片是否存在,存在就显示,否则不显示
                String loadingPath = AppGlobals.loadingDir + loadingConfig.getEnd_time() + "_loading_img" + ".jpg";
                // The file is keyed by end_time, e.g. end_time 0 gives loadingDir +
                // "0_loading_img.jpg", so each end time has its own file.
                if (!AppUtils.isBlank(loadingPath) && FileUtils.fileExists(loadingPath)) {
                    Bitmap bm = AppUtils.decodeBitmapFile(loadingPath);
                    if (bm != null) {
                        setLoadingVisibility(View.VISIBLE, View.GONE);
                        loadingImage.setImageBitmap(bm);
                    } else {
                        setLoadingVisibility(View.GONE, View.VISIBLE);
                    }
                } else {
                    setLoadingVisibility(View.GONE, View.VISIBLE);
                }

            }
        }
    }

    /**
     * The first argument sets both the mask and the image, and the second sets the bottom bar. The
     * frame, skip button and counter each show when their config flag is 1. This reads
     * loadingConfig, so it may be called only when that is non-null.
     */
    private void setLoadingVisibility(int maskVisibility, int bottomVisibility) {
        maskView.setVisibility(maskVisibility);
        loadingImage.setVisibility(maskVisibility);
        bottomLayout.setVisibility(bottomVisibility);
        if (loadingConfig.getNeed_frame() == 1) {
            frameView.setVisibility(View.VISIBLE);
        } else {
            frameView.setVisibility(View.GONE);
        }

        if (loadingConfig.getPass() == 1) {
            passView.setVisibility(View.VISIBLE);
        } else {
            passView.setVisibility(View.GONE);
        }

        if (loadingConfig.getCounter() == 1) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setText(loadingConfig.getSec() + "");
            // 开始计时
            countDown = new LoadingCountDownTimer(this, loadingConfig.getSec() * 1000, 1000L);
            countDown.start();
        }
    }

    /**
     * The cached config decides right away, while requestConfig's reply goes to AppConfigCallback.
     * With nothing cached, the splash simply jumps after 3 seconds.
     */
    private void checkConfig() {
        ConfigInfoBean configInfoBean = BindStatusUtil.getCachedConfig();
        if (configInfoBean != null) {
            updateConfig(configInfoBean);
        } else {
            delayJump(3000L);
        }
    }

    private void updateConfig(ConfigInfoBean configInfoBean) {
        int versionCode = AppUtils.getAppVersionCode(this);
        int updateVersionCode = 0;
        // A blank code counts as 0, so no optional update is offered. Integer.parseInt throws on
        // text that is not numeric.
        String localVersionCode = configInfoBean.androidV.versionCode;
        if (!AppUtils.isBlank(localVersionCode)) {
            updateVersionCode = Integer.parseInt(localVersionCode);
        }
        Logger2.error(TAG, "[updateConfig] versionCode ==== " + updateVersionCode + ",\tgetLocalInt(\"updateversioncode\", 0)====" + getLocalInt("updateversioncode", 0));
        // When update_required is "1", the update dialog is forced and the countdown cancelled. No
        // delayJump is posted, so leaving the splash depends on updateListener.
        if (configInfoBean.androidV.update_required != null && configInfoBean.androidV.update_required.equals("1")) {
            UpdateUtils.checkUpdate(this, updateListener);
            UpdateUtils.setUpdateRequired(true);
            if (countDown != null) {
                countDown.cancel();
            }
        } else {
            // An optional update is offered once per advertised version: the code is remembered
            // under updateversioncode and the dismissed and downloaded flags are reset. E.g. build
            // 10, advertised 12, stored 11 prompts and stores 12; with 12 already stored, the next
            // launch just jumps after 3 seconds.
            if (versionCode < updateVersionCode) {
                if (updateVersionCode != getLocalInt("updateversioncode", 0)) {
                    userPrefs.setUpdateDismissed(false);
                    userPrefs.setUpdateDownloaded(false);
                    putLocalInt("updateversioncode", updateVersionCode);
                    UpdateUtils.checkUpdate(this, updateListener);
                    UpdateUtils.setUpdateRequired(false);
                    if (countDown != null) {
                        countDown.cancel();
                    }
                } else {
                    delayJump(3000L);
                }
            } else {
                delayJump(3000L);
            }
        }
    }

    /**
     * Asks the server for its config; the answer names the servers the app uses from then on.
     */
    private void requestConfig() {
        // The request sends the version name with its suffix, a fixed partner_id of 0, the
        // platform and the OS release. The same URL is also handed to the callback.
        RequestParams params = new RequestParams();
        params.put("app_version", AppUtils.getVersionNameWithSuffix(this));
        params.put("partner_id", "0");
        params.put("platform", "android");
        params.put("system_version", Build.VERSION.RELEASE);
        new HttpClient().request(ApiUrls.URL_APP_CONFIG, params, new AppConfigCallback(this, ApiUrls.URL_APP_CONFIG));
    }

    private void delayJump(long milliseconds) {
        Runnable runnable = new DelayedJumpRunnable(this);
        // Each call posts a new runnable to the handler created in initData.
        handler.postDelayed(runnable, milliseconds);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logging is reconfigured on every resume, before this method logs anything.
        LogInitializer.configure();
        Logger2.error(TAG, "onResume");
        paused = false;
        // This replays a jump that autoJump held back while the activity was paused.
        if (jumpPending) {
            autoJump();
        }

        int versionCode = AppUtils.getAppVersionCode(this);
        // Deletes a leftover APK named after the version code now running, e.g. "10_x1.apk" for
        // version code 10.
        File tempFile = new File(AppGlobals.apkDir, versionCode + "_x1.apk");
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Every jump goes through this gate; while paused it only records that a jump is due.
     */
    final void autoJump() {
        Logger2.error(TAG, "autoJump--isPause==" + paused);
        if (paused) {
            jumpPending = true;
        } else {
            jumpToNext();
        }
    }

    /**
     * Checks run in a fixed order. No token goes to MainActivity. isprofile 0 goes to profile
     * editing. An invitation code goes to its input screen. isBind 0 goes to HomeActivity if
     * members exist, or else clears the bound flag and goes to scanning. Anything else goes to
     * HomeActivity. A non-blank token needs AppGlobals.currentUserInfo to be set.
     */
    final void jumpToNext() {
        Intent mainIntent = new Intent();
        if (AppUtils.isBlank(userPrefs.getToken())) {
            mainIntent.setClass(this, MainActivity.class);
        } else if (AppGlobals.currentUserInfo.isprofile == 0) {
            mainIntent.setClass(this, FirstLoginEditDataActivity.class);
            mainIntent.putExtra("headicon", AppGlobals.currentUserInfo.userIcon);
            mainIntent.putExtra("uniqname", AppGlobals.currentUserInfo.userName);
            mainIntent.putExtra("token", userPrefs.getToken());
            mainIntent.putExtra("JumpType", 2);
        } else if (!AppUtils.isBlank(invitationCode)) {
            mainIntent.setClass(this, InputInvitationCodeActivity.class);
            mainIntent.putExtra("InvitationCode", invitationCode);
        } else if (AppGlobals.currentUserInfo.isBind == 0) {
            if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
                mainIntent.putExtra("token", userPrefs.getToken());
                mainIntent.putExtra("pagejump", pageJump);//添加跳转页面开关
                mainIntent.setClass(this, HomeActivity.class);
            } else {
                userPrefs.setDeviceBound(false);
                mainIntent.setClass(this, StartScanningActivity.class);
            }
        } else {
            mainIntent.setClass(this, HomeActivity.class);
            mainIntent.putExtra("pagejump", pageJump);
        }
        startActivity(mainIntent);
        finish();
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so updateListener
     * already exists when updateConfig uses it.
     */
    private ResultCallback updateListener = new UpdateDialogCallback(this);

    @Override
    protected void onPause() {
        Logger2.error(TAG, "onPause");
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Detached and then dropped, because onCreate created it and nothing here uses it after
        // destruction.
        wxApi.detach();
        wxApi = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_image:
                // This branch opens the link only when one is configured. It stops the countdown
                // and sets paused, so a pending autoJump is only recorded, and request 25 then
                // drives the jump in onActivityResult.
                StatsReporter.reportClick("loading", "loadingjumpweb");
                if (!AppUtils.isBlank(loadingConfig.getLink())) {
                    paused = true;
                    if (countDown != null) {
                        countDown.stop();
                    }
                    Intent intent = new Intent();
                    intent.setClass(this, WebActivity.class);

                    intent.putExtra("url", loadingConfig.getLink());
                    intent.putExtra("JumpType", 2);
                    startActivityForResult(intent, 25);
                }
                break;
            case R.id.pass:
                // Skip stops the countdown and jumps at once. paused is set afterwards, so any
                // later autoJump only records jumpPending instead of opening a second screen.
                StatsReporter.reportClick("loading", "loadingskip");
                if (countDown != null) {
                    countDown.stop();
                }
                jumpToNext();
                paused = true;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results other than RESULT_CANCELED for request 25 jump. A cancelled return falls
        // back on onResume replaying any jump that jumpPending holds.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 25:
                    jumpToNext();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
