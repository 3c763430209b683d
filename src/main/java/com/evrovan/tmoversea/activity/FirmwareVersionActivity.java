/*
 * Shows the firmware state of one device member, chosen by the UserId extra: the pending update,
 * parsed from JSON stored in AppPreferences, and a history list cached by BindStatusUtil under the
 * preference token. onCreate binds views, reads extras, fills the title and current version, then
 * registers a local broadcast receiver. Each onResume draws from the stored data and asks the
 * server for fresh history for every device in AppGlobals.currentUserInfo, and the reply redraws
 * the screen. The receiver turns upgrade and progress broadcasts into button, tips and
 * progress-bar changes, and the upgrade button posts an upgrade request. Leaving clears a per-user
 * flag and marks the shown version as seen.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.FirmwareVersionBean;
import com.evrovan.tmoversea.bean.FrimVersionUpgradeBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.BaseHttpResult;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.HttpResponseHandler;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.manager.UpgradeManager;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.LogUtil;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class FirmwareVersionActivity extends BaseActivity implements View.OnClickListener {
    final String logTag = FirmwareVersionActivity.class.getSimpleName();
    /**
     * Static, so one HttpClient is used by every instance of this activity.
     */
    private static HttpClient httpHelper = new HttpClient();
    /**
     * Set from the Upgrade_Now extra. When true, refreshView starts the upgrade once the stored
     * state is neither 1 nor 2, and it clears the flag first so later redraws do not send the
     * request again.
     */
    private boolean upgradeNow = false;

    /* TextViews */
    private TextView newVersionText;
    private TextView contentText;
    private TextView currentVersionText;
    private TextView updateDesText;
    TextView progressText;
    TextView tipsText;

    ProgressBar progressBar;

    private Button upgradeButton;
    /**
     * Pending update for userId. loadFirmwareVersion resets it to null on each call, and it stays
     * null when nothing is stored, so every reader checks it first.
     */
    FirmwareVersionBean firmwareBean;

    /**
     * The receiver updates the progress text and bar in state 2 only while this is at most 100.
     * Nothing in this class changes it from 10.
     */
    int progressThreshold = 10;

    private LinearLayout firmwareContainer;
    private RelativeLayout firmwareLayout;
    private MyReceiver receiver;

    /**
     * History rows drawn by refreshView. readIntentExtras fills it from the cached map, and the
     * server reply replaces it when the reply has an entry for userId.
     */
    private ArrayList<DeviceBean.FirmWareVersion> firmwareVersions = new ArrayList<>();

    private UpgradeManager manager;
    /**
     * readIntentExtras replaces this with the result of MemberDeviceUtils.findDevice, which
     * setupUi checks for null.
     */
    DeviceBean deviceBean = new DeviceBean();
    String userId;
    private UserInfo.Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_version);
        // Order matters: the views must exist, and userId, deviceBean and upgradeNow must be read,
        // before setupUi writes to the views and before the receiver compares userId.
        initViews();
        readIntentExtras();
        setupUi();
        registerUpgradeReceiver();
    }

    private void initViews() {
        newVersionText = (TextView) findViewById(R.id.baby_firmware_new_version);
        contentText = (TextView) findViewById(R.id.baby_firmware_content);
        currentVersionText = (TextView) findViewById(R.id.baby_firmware_old_version);

        updateDesText = (TextView) findViewById(R.id.baby_firmware_update_des);
        tipsText = (TextView) findViewById(R.id.baby_firmware_tips);

        upgradeButton = (Button) findViewById(R.id.baby_firmware_upgrade_btn);
        upgradeButton.setOnClickListener(this);

        progressText = (TextView) findViewById(R.id.baby_firmware_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.baby_firmware_progress_bar);

        firmwareLayout = (RelativeLayout) findViewById(R.id.baby_firmware_version_layout);
        firmwareContainer = (LinearLayout) findViewById(R.id.firmwareContainer);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            upgradeNow = intent.getBooleanExtra("Upgrade_Now", false);
            userId = intent.getStringExtra("UserId");
            // The member goes to UpgradeManager as is, and it is null when the extra is absent.
            member = (UserInfo.Member) getIntent().getSerializableExtra("member");

            // The cached map is fetched twice, once for the key test and once for the value. With
            // no entry for userId, the empty list from the field initialiser stays.
            if (BindStatusUtil.getFirmwareMap(this, getPreference("token", "")).containsKey(userId)) {
                firmwareVersions = BindStatusUtil.getFirmwareMap(FirmwareVersionActivity.this, getPreference("token", "")).get(userId);
            }
            deviceBean = MemberDeviceUtils.findDevice(userId);
            manager = UpgradeManager.getInstance(this);
            manager.setMember(member);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The request is asynchronous, so loadFirmwareVersion first draws the cached data and the
        // reply redraws it. Because this runs on every resume, returning to the screen always
        // refetches.
        requestFirmwareUpdates(AppGlobals.currentUserInfo.deviceBeans);
        loadFirmwareVersion();
        // Paired with reportOut in onPause, under the same key.
        StatsReporter.reportIn("firmwareversion");
    }

    private void setupUi() {
        setLeftButton(R.drawable.ic_back_btn, this);
        setTitleText(getString(R.string.home_firmware_version_action));
        if (deviceBean != null) {
            // The current version comes from the device record found at creation, not from the
            // server reply, so redraws leave it unchanged.
            currentVersionText.setText(getString(R.string.current_version) + deviceBean.getVersion());
        }

        if (upgradeNow) {
            // Disables the button at once when the screen is opened to upgrade. refreshView later
            // sets the button again from the stored state.
            setUpgradeButton(R.drawable.btn_orange_circle_selector, false, getString(R.string.update_now));
        }
    }

    private void registerUpgradeReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process. The
        // receiver is unregistered in onDestroy.
        receiver = new MyReceiver(this);
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.evrovan.x1.tcp.action.appupgrade");
        ifilter.addAction("com.evrovan.x1.tcp.action.upgrade.progress");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, ifilter);
    }

    public void setProgressVisibility(int visibility){
        progressText.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }

    /**
     * Static nested receiver that works only through the activity reference it is given, reading
     * and writing the activity's package-private fields and views directly.
     */
    static class MyReceiver extends BroadcastReceiver {
        final FirmwareVersionActivity activity;

        public MyReceiver(FirmwareVersionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // An app-upgrade broadcast only starts a history refetch; none of its extras are read.
            if (action.equals("com.evrovan.x1.tcp.action.appupgrade")) {
                activity.requestFirmwareUpdates(AppGlobals.currentUserInfo.deviceBeans);
            }
            if (action.equals("com.evrovan.x1.tcp.action.upgrade.progress")) {
                FrimVersionUpgradeBean temp = (FrimVersionUpgradeBean) intent.getSerializableExtra("FrimVersionUpgrade");
                if (temp != null) {
                    // Logged before the user check, so progress for every device shows in the log.
                    Logger2.debug(activity.logTag, "Test Progress:" + temp.download_percent + ",updateState:" + temp.getUpdate_state());
                }
                // Events for other devices are ignored, because from_user_id must equal this
                // screen's userId. equals is called on getFrom_user_id(), so that value has to be
                // non-null.
                if (temp != null && temp.getFrom_user_id().equals(activity.userId)) {
                    /* failed */
                    if (temp.getUpdate_state() == -1 || temp.getUpdate_state() == -2) {
                        // States -1 and -2 both end the attempt: the button is re-enabled in blue,
                        // the stored error tips are shown when present, and progress is hidden.
                        // The return skips the remaining state checks.
                        activity.setUpgradeButton(R.drawable.btn_blue_round_selector, true, activity.getString(R.string.update_now));
                        if (activity.firmwareBean != null && !AppUtils.isBlank(activity.firmwareBean.getUpdaterror_tips())) {
                            activity.tipsText.setText(activity.firmwareBean.getUpdaterror_tips());
                        }
                        activity.setProgressVisibility(View.GONE);
                        return;
                    }
                    // State 2 is download progress. For example, download_percent 45 puts "45%"
                    // into firmware_updating_text and sets the bar to 45.
                    if (temp.getUpdate_state() == 2) {
                        activity.setProgressVisibility(View.VISIBLE);

                        if (activity.progressThreshold <= 100) {
                            String downloadText = activity.getString(R.string.firmware_updating_text, temp.getDownload_percent() + "%");
                            // firmwareBean is null whenever no update JSON is stored for userId, so
                            // its percent is logged only when present.
                            Logger2.debug(activity.logTag, "Test Progress:" + downloadText + ":" + (activity.firmwareBean != null ? activity.firmwareBean.download_percent : ""));
                            activity.progressText.setText(downloadText);
                            activity.progressBar.setProgress(temp.getDownload_percent());
                        }

                    } else if (temp.getUpdate_state() == 1) {
                        // in updating state
                        activity.setUpgradeButton(R.drawable.btn_orange_circle_selector, false, activity.getString(R.string.firmware_download_ready));
                        // State 1 disables the button with the download-ready label. The updating
                        // tips come from the stored update, so the tips text is left unchanged
                        // when no update is stored.
                        if (activity.firmwareBean != null) {
                            activity.tipsText.setText(activity.firmwareBean.getUpdating_tips());
                        }
                        activity.setProgressVisibility(View.GONE);

                    } else if (temp.getUpdate_state() == 3) {
                        // reload the firmware list
                        activity.requestFirmwareUpdates(AppGlobals.currentUserInfo.deviceBeans);
                        // In state 3, progress is hidden at once, and the refetch just sent
                        // redraws the whole screen when its reply arrives. Any state not handled
                        // above changes nothing.
                        activity.setProgressVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Reads the preferences again on each call, so updates saved since the last draw appear. Blank
     * or missing JSON leaves firmwareBean null, which hides the update section.
     */
    public void loadFirmwareVersion() {
        firmwareBean = null;
        String jsonString = AppPreferences.getInstance().getUpdateVersion(userId);
        if (AppUtils.isBlank(jsonString) == false) {
            Gson gson = new Gson();
            firmwareBean = gson.fromJson(jsonString, new TypeToken<FirmwareVersionBean>() {
            }.getType());
        }

        refreshView();
    }

    @SuppressLint("InflateParams")
    private void refreshView() {
        // Progress is hidden first and shown again only for state 2, so a redraw never leaves a
        // stale bar.
        setProgressVisibility(View.GONE);
        if (firmwareBean != null) {
            firmwareLayout.setVisibility(View.VISIBLE);
            String version = "";
            if (!AppUtils.isBlank(firmwareBean.getVersion())) {
                version = firmwareBean.getVersion();
            }

            newVersionText.setText(getString(R.string.new_version) + version + getString(R.string.version));
            contentText.setText(firmwareBean.getContent());
            // The preupdate tips are the default. States 1, 2, 0, -1 and -2 replace them, and for
            // any other state the button is also left as it was.
            tipsText.setText(firmwareBean.getPreupdate_tips());

            if (firmwareBean.getState() == 1) {
                setUpgradeButton(R.drawable.btn_orange_circle_selector, false, getString(R.string.firmware_download_ready));
                tipsText.setText(firmwareBean.getUpdating_tips());

            } else if (firmwareBean.getState() == 2) {
                setUpgradeButton(R.drawable.btn_orange_circle_selector, false, getString(R.string.firmware_updating));
                tipsText.setText(firmwareBean.getUpdating_tips());

                setProgressVisibility(View.VISIBLE);
                // For example, download_percent 30 gives firmware_updating_text filled with "30%"
                // and a bar at 30.
                progressText.setText(getString(R.string.firmware_updating_text, firmwareBean.getDownload_percent() + "%"));
                progressBar.setProgress(firmwareBean.getDownload_percent());

            } else if (firmwareBean.getState() == 0 || firmwareBean.getState() == -1 || firmwareBean.getState() == -2) {
                // Only states 0, -1 and -2 make the button clickable. State 0 shows the updating
                // tips, and the two failure states show the error tips.
                setUpgradeButton(R.drawable.btn_blue_round_selector, true, getString(R.string.update_now));
                if (firmwareBean.getState() == 0) {
                    tipsText.setText(firmwareBean.getUpdating_tips());
                } else {
                    tipsText.setText(firmwareBean.getUpdaterror_tips());
                }
            }

            updateDesText.setText(firmwareBean.getUpdate_des());

            if (upgradeNow){
                // The upgrade starts automatically only when no download or update is running.
                // upgradeNow is cleared before startUpgrade so the redraw after the server reply
                // cannot fire it again.
                if (firmwareBean.getState() != 1 && firmwareBean.getState() != 2){
                    upgradeNow = false;
                    startUpgrade();
                }
            }
        } else {
            firmwareLayout.setVisibility(View.GONE);
        }

        // The history list is rebuilt on every draw. Without removeAllViews, each redraw would
        // append duplicate rows.
        firmwareContainer.removeAllViews();
        if (firmwareVersions != null && firmwareVersions.size() > 0) {
            for (int i = 0; i < firmwareVersions.size(); i++) {
                // Inflated with a null parent, so the layout_ attributes on the item's root are
                // not applied from the container.
                View convertView = LayoutInflater.from(this).inflate(R.layout.firmware_version_item, null, false);

                TextView dateView = (TextView) convertView.findViewById(R.id.firm_version_date);
                // Each row shows the entry's firmwareLastStamp formatted by
                // DateUtils.formatDateDash, after the update_time label.
                dateView.setText(getString(R.string.update_time) + DateUtils.formatDateDash(firmwareVersions.get(i).firmwareLastStamp));

                TextView newVersionTextView = (TextView) convertView.findViewById(R.id.firm_version_old_version);
                newVersionTextView.setText(getString(R.string.current_version_colon) + firmwareVersions.get(i).firmware_version);


                TextView upDesTextView = (TextView) convertView.findViewById(R.id.firm_version_update_des);
                upDesTextView.setText(firmwareVersions.get(i).firmware_title);

                TextView upContentTextView = (TextView) convertView.findViewById(R.id.firm_version_update_content);
                upContentTextView.setText(firmwareVersions.get(i).firmware_content);

                firmwareContainer.addView(convertView);
            }
        }
    }

    /**
     * clickable and enabled are always set together, so a locked button ignores taps and its
     * background selector sees the disabled state.
     */
    final void setUpgradeButton(int resid, boolean clickable, String text) {
        upgradeButton.setText(text);
        upgradeButton.setBackgroundResource(resid);
        upgradeButton.setClickable(clickable);
        upgradeButton.setEnabled(clickable);
    }

    /**
     * Sends one request for all devices: the token, plus each device's user_id mapped to the stamp
     * of its first cached history entry, or to 0 when it has none. For example, a device with no
     * cache sends "0". The reply is parsed into a per-user map and saved under the preference
     * token, and that map replaces the cached one.
     */
    private void requestFirmwareUpdates(ArrayList<DeviceBean> devices) {
        // get firmware versions
        HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> firmwareMaps = BindStatusUtil.getFirmwareMap(this, getPreference("token", ""));

        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        for (int i = 0; i < devices.size(); i++) {
            long lastStamp = 0;
            if (firmwareMaps != null && firmwareMaps.containsKey(devices.get(i).getUser_id())) {
                ArrayList<DeviceBean.FirmWareVersion> tempArray = firmwareMaps.get(devices.get(i).getUser_id());
                if (tempArray != null && tempArray.size() > 0) {
                    lastStamp = firmwareMaps.get(devices.get(i).getUser_id()).get(0).firmwareLastStamp;
                }
            }
            params.put(devices.get(i).user_id, lastStamp + "");
        }

        httpHelper.request(ApiUrls.firmwareListUrl, params, new HttpResponseHandler<String>(this, ApiUrls.firmwareListUrl, true) {
            @Override
            public void onSuccess(BaseHttpResult<String> result) {
                try {
                    JSONObject json = new JSONObject(result.result);
                    HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> map = AppUtils.getFirmwareArray(json);
                    BindStatusUtil.saveFirmwareMap(FirmwareVersionActivity.this, map, getPreference("token", ""));
                    // When the reply has no entry for userId, the previous history list is kept.
                    if (map.containsKey(userId)) {
                        firmwareVersions = map.get(userId);
                    }
                    // Redraws with the history just fetched. A parse error is logged and the
                    // screen keeps its old data.
                    loadFirmwareVersion();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }

            // A failed request does nothing, so the screen keeps what loadFirmwareVersion drew
            // from the stored data.
            @Override
            public void onFailure(BaseHttpResult<String> error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_firmware_upgrade_btn:
                startUpgrade();
                break;
            case R.id.back:
                leaveActivity();
                break;
        }
    }

    /**
     * Without a connection, only a toast appears and the button keeps its state. With one, the
     * button is disabled before the request so a second tap cannot send a duplicate.
     */
    private void startUpgrade() {
        if (NetworkUtils.isConnected()) {
            setUpgradeButton(R.drawable.btn_orange_circle_selector, false, getString(R.string.update_now));
            requestUpgrade();
        } else {
            Toast.makeText(FirmwareVersionActivity.this, R.string.network_no_connected, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestUpgrade() {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", userId);
        // Success changes nothing here, because later state arrives through the progress
        // broadcasts. Failure re-enables the button so the user can retry.
        httpHelper.request(ApiUrls.upgradeUrl, params, new HttpResponseHandler<String>(this, ApiUrls.upgradeUrl, false) {
            @Override
            public void onSuccess(BaseHttpResult<String> result) {
            }

            @Override
            public void onFailure(BaseHttpResult<String> error) {
                setUpgradeButton(R.drawable.btn_blue_round_selector, true, getString(R.string.update_now));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs leaveActivity and still passes the key to the superclass handler, since true
        // is not returned here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the boolean stored under userId plus firmwareVersionKey, and, when a version is
     * known, sets the user flag for that version. When the screen was opened from a push (PUSH
     * extra), it turns on the home notify flag and starts HomeActivity instead of finishing.
     */
    private void leaveActivity() {
        AppPreferences.getInstance().putBoolean(userId + AppGlobals.firmwareVersionKey, false);
        if (firmwareBean != null && !AppUtils.isBlank(firmwareBean.getVersion())) {
            AppPreferences.getInstance().setUserFlag(userId, firmwareBean.getVersion(), true);
        }

        if (getIntent().getBooleanExtra("PUSH", false)) {
            AppPreferences.getInstance().setHomeNotify(true);
            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        StatsReporter.reportOut("firmwareversion");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so broadcasts stop reaching the
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
