package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.ResultCallback;

/**
 * The settings screen the me tab opens: clear the cache, check for an app update, the app's
 * language, the notifications, log out; a long press on the version opens the page that sends the
 * log files. Each choice that needs a confirmation opens a two-button dialog whose buttons are the
 * helpers beside this class.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    final String tag = SetActivity.class.getSimpleName();
    public ConfigInfoBean versionInfo;
    View updateButton;
    View loadingView;
    View progressView;
    final ResultCallback updateListener = new ClickableResetCallback(this);
    final Handler handler = new SetActivityHandler(this);
    BindStatusBean savedInfo;
    BindStatusBean updatedInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(R.string.setting_title);
        setLeftButton(R.drawable.ic_back_btn, this);
        versionInfo = BindStatusUtil.getConfigInfo();
        updateButton = findViewById(R.id.setting_update);
        loadingView = findViewById(R.id.setting_update_loading);
        progressView = findViewById(R.id.setting_clear_progress);
        updateButton.setOnClickListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);
        findViewById(R.id.setting_notifications).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.setting_version);
        version.setText(getString(R.string.setting_version, AppUtils.getAppVersionName()));
        version.setOnLongClickListener(new LogFileLongClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_update) {
            updateButton.setClickable(false);
            loadingView.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.put("app_version", AppUtils.getVersionNameWithSuffix(this));
            params.put("platform", "android");
            new HttpClient().request(ApiUrls.URL_APP_CONFIG, params,
                    new UpdateCheckCallback(this, this, ApiUrls.URL_APP_CONFIG, false));
        } else if (id == R.id.setting_clear_cache) {
            AlertDialog dialog = showConfirm(R.string.setting_clear_cache_confirm);
            dialog.findViewById(R.id.confirm_dialog_ok).setOnClickListener(new ClearCacheConfirmListener(this, dialog));
            dialog.findViewById(R.id.dialog_dismiss_text).setOnClickListener(new ClearCacheCancelListener(this, dialog));
        } else if (id == R.id.setting_logout) {
            AlertDialog dialog = showConfirm(R.string.setting_logout_confirm);
            dialog.findViewById(R.id.confirm_dialog_ok).setOnClickListener(new DialogConfirmListener(this, dialog));
            dialog.findViewById(R.id.dialog_dismiss_text).setOnClickListener(new DismissDialogListener(this, dialog));
        } else if (id == R.id.setting_language) {
            startActivity(new Intent(this, MutiLanguageActivity.class));
        } else if (id == R.id.setting_notifications) {
            startActivity(new Intent(this, MsgAndNotifyActivity.class));
        } else {
            finish();
        }
    }

    /** Opens the two-button dialog with the given question; the caller sets the buttons' listeners. */
    private AlertDialog showConfirm(int messageId) {
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_two, null);
        ((TextView) content.findViewById(R.id.confirm_dialog_message)).setText(messageId);
        ((TextView) content.findViewById(R.id.dialog_dismiss_text)).setText(R.string.setting_cancel);
        ((TextView) content.findViewById(R.id.confirm_dialog_ok)).setText(R.string.setting_confirm);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(content).create();
        dialog.show();
        return dialog;
    }

    /**
     * Ends the session: signs out of the sign-in provider, forgets the token and user ids, and has
     * the TCP service log out (what 100 drops its connection).
     */
    void logout() {
        AppUtils.logout(this);
        preferences.putString("token", "");
        preferences.putString("userid", "");
        preferences.putString("familyid", "");
        if (TCPService.tcpSendHandler != null) {
            TCPService.tcpSendHandler.sendEmptyMessage(100);
        }
    }

    /** Goes back to the app's launcher screen, which leads to the login when no token is stored. */
    void returnToLogin() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
