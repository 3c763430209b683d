package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.StatsReporter;

/**
 * <p>messages and notification</p>
 */
public class MsgAndNotifyActivity extends BaseActivity implements
        View.OnClickListener {
    final String TAG = MsgAndNotifyActivity.class.getSimpleName();
    /**
     * Settings screen that shows the QQ and phone bind state and links to the bind and push pages.
     */
    private RelativeLayout qqRow; // qq row view
    private RelativeLayout phoneRow; // phone row view
    private TextView qqStatusText; // qq status
    BindStatusBean qqBindStatus;
    BindStatusBean phoneBindStatus;
    private TextView phoneStatusText; // phone status
    private RelativeLayout pushRow;
    private ImageView qqStatusIcon;
    private ImageView phoneStatusIcon;
    private static HttpClient apiClient = new HttpClient();
    /**
     * A process-wide preferences instance, shared by all instances of this screen.
     */
    static AppPreferences preferences = AppPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify);
        setLeftButton(R.drawable.common_bottom_bar_back, this);
        setTitleText(getString(R.string.messages_and_notifications));
        initBindStatus();
        initViews();
    }

    private void initBindStatus() {
        qqBindStatus = new BindStatusBean();
        phoneBindStatus = new BindStatusBean();
    }

    private void initViews() {
        // bind qq view
        qqRow = (RelativeLayout) findViewById(R.id.qq_bind_row);
        qqRow.setOnClickListener(this);
        phoneRow = (RelativeLayout) findViewById(R.id.phone_bind_row);
        phoneRow.setOnClickListener(this);
        // bind status
        phoneStatusText = (TextView) findViewById(R.id.phone_bind_status);
        phoneStatusText.setBackgroundResource(R.drawable.login_btn_bg_selector);
        phoneStatusIcon = (ImageView) findViewById(R.id.phone_bind_status_icon);
        qqStatusText = (TextView) findViewById(R.id.qq_bind_status);
        qqStatusText.setBackgroundResource(R.drawable.login_btn_bg_selector);
        qqStatusIcon = (ImageView) findViewById(R.id.qq_bind_status_icon);

        pushRow = (RelativeLayout) findViewById(R.id.message_push_row);
        pushRow.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached status is drawn first for an immediate display. The fetches below then request
        // fresh data from the server.
        qqBindStatus = BindStatusUtil.getQqBindStatus(readString("userid", ""));
        phoneBindStatus = BindStatusUtil.getPhoneBindStatus(readString("userid", ""));
        refreshQqStatus();
        refreshPhoneStatus();

        fetchQqBindStatus();
        fetchPhoneBindStatus();
    }

    /**
     * Resets the views first so that a previous "failed" state never stays on screen. The red dot
     * means "not bound and this page not yet viewed".
     */
    final void refreshQqStatus() {
        qqStatusText.setBackgroundResource(R.drawable.login_btn_bg_selector);
        qqStatusText.setText("");
        qqStatusIcon.setVisibility(View.GONE);
        if (qqBindStatus != null) {
            if (qqBindStatus.getBinded() == 1) {
                // 绑定
                if (qqBindStatus.getConnected() == 1
                        || qqBindStatus.getConnected() == 2) {
                    qqStatusIcon.setVisibility(preferences.isQQBindFail() ? View.INVISIBLE
                            : View.VISIBLE);
                    qqStatusText.setText(getString(R.string.bind_failed));
                    qqStatusText.setTextColor(Color.RED);
                }
            } else {
                qqStatusText
                        .setBackgroundResource(preferences.isViewQQBind() ? R.drawable.login_btn_bg_selector
                                : R.drawable.red_dot);
            }
        } else {
            qqStatusText
                    .setBackgroundResource(preferences.isViewQQBind() ? R.drawable.login_btn_bg_selector
                            : R.drawable.red_dot);
        }
    }

    final void refreshPhoneStatus() {
        // The phone status stays invisible unless a bind failure is shown.
        phoneStatusText.setVisibility(View.INVISIBLE);
        phoneStatusText.setBackgroundResource(R.drawable.login_btn_bg_selector);
        phoneStatusText.setText("");
        phoneStatusIcon.setVisibility(View.GONE);
        if (phoneBindStatus != null) {
            if (phoneBindStatus.getBinded() == 1) {
                // 绑定
                if (phoneBindStatus.getConnected() == 1) {
                    phoneStatusIcon
                            .setVisibility(preferences.isPhoneBindFail() ? View.INVISIBLE
                                    : View.VISIBLE);
                    phoneStatusText.setText(getString(R.string.bind_failed));
                    phoneStatusText.setTextColor(Color.RED);
                    phoneStatusText.setVisibility(View.VISIBLE);
                }
            } else {
                phoneStatusText
                        .setBackgroundResource(preferences.isViewPhoneBind() ? R.drawable.login_btn_bg_selector
                                : R.drawable.red_dot);
            }
        } else {
            phoneStatusText
                    .setBackgroundResource(preferences.isViewPhoneBind() ? R.drawable.login_btn_bg_selector
                            : R.drawable.red_dot);
        }
    }

    private void fetchQqBindStatus() {
        // The field is reset before the request, so a redraw made before the reply treats it as
        // not bound.
        qqBindStatus = new BindStatusBean();
        final RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        apiClient.request(ApiUrls.QQ_BIND_STATUS, params,
                new MsgListCallback(this, this, ApiUrls.QQ_BIND_STATUS, true));
    }

    private void fetchPhoneBindStatus() {
        phoneBindStatus = new BindStatusBean();
        final RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        apiClient.request(ApiUrls.PHONE_BIND_STATUS, params,
                new MsgInfoCallback(this, this, ApiUrls.PHONE_BIND_STATUS, true));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qq_bind_row:
                StatsReporter.reportClick("setting", "settingbindqq");
                navigateTo(QQBindActivity.class);
                break;
            case R.id.phone_bind_row:
                StatsReporter.reportClick("setting", "settingbindsms");
                navigateTo(PhoneBindActivity.class);
                break;
            case R.id.message_push_row:
                StatsReporter.reportClick("setting", "settingpush");
                navigateTo(SetPushActivity.class);
                break;
            case R.id.back:
                saveAndFinish();
                break;
            default:
                break;
        }
    }

    /**
     * navigate to new Activity
     *
     * @param target Activity class
     */
    private void navigateTo(Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also marks the notify flag, then still falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveAndFinish() {
        preferences.setMsgNotify(true);
        this.finish();
    }
}
