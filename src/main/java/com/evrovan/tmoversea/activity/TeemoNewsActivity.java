/*
 * Settings screen for two options of one user, stored under "headline_switch" and
 * "headline_data_lane". Their state starts from values kept by SupportDialogCallback, refreshIcons
 * draws it, and loadSetting sends it through OtherFunctionHttpManager.setTimoConfig with a
 * TimoConfigCallback; onCreate also sends a getSet 1 request for the switch. A local receiver for
 * the timo config action lives from onCreate to onDestroy, and each resume fetches the user
 * profile.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.dataManager.UserRequestApi;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

public class TeemoNewsActivity extends BaseActivity implements View.OnClickListener {
    final String TAG = TeemoNewsActivity.class.getSimpleName();
    /**
     * 1 means on; any other value shows the off icon.
     */
    int switchState = 0;
    /**
     * Toggles between 1 (on) and 2 (off), unlike switchState, which uses 0 for off.
     */
    int laneState = 0;
    private LinearLayout headerLayout;
    RelativeLayout switchLayout;
    RelativeLayout laneLayout;
    ImageView switchImage;
    ImageView laneImage;
    String userId;
    /**
     * Type of the most recent loadSetting call: 1 for the switch, 2 for the lane.
     */
    int currentType;
    private BroadcastReceiver configReceiver = new ConfigReceiver(this);
    private UserRequestApi newsManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timo_settings);

        readArgs();

        initViews();

        checkProductVersion();
        refreshIconsRegister();
        loadSetting(1, 1);
    }

    public void readArgs() {
        Intent args = getIntent();
        // The extra key is "user_Id", with a capital I.
        userId = args.getStringExtra("user_Id");

        newsManager = new UserRequestApi();

        switchState = SupportDialogCallback.getHeadlineSwitch(userId);
        laneState = SupportDialogCallback.getHeadlineDataLane(userId);
    }

    public void initViews() {
        setLeftButton(R.drawable.ico_return, this);
        setTitleText(getString(R.string.timo_settings_hotnews));

        switchImage = (ImageView) findViewById(R.id.switch_icon);
        laneImage = (ImageView) findViewById(R.id.lane_icon);

        laneLayout = (RelativeLayout) findViewById(R.id.lane_settings);
        switchLayout = (RelativeLayout) findViewById(R.id.switch_settings);

        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
    }

    public void checkProductVersion() {
        refreshIcons();

        // Hides the header when this user's device reports the M2 or M2C product version;
        // findDevice must return a device for the user.
        if (MemberDeviceUtils.findDevice(userId).getProduct_version() == DeviceModel.M2.getCode()
                || MemberDeviceUtils.findDevice(userId).getProduct_version()
                == DeviceModel.M2C.getCode()) {
            headerLayout.setVisibility(View.GONE);
        }
    }

    private void refreshIconsRegister() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.x1.tcp.action.timoconfig");
        LocalBroadcastManager.getInstance(this).registerReceiver(configReceiver, intentFilter);
    }

    @Override public void onResume() {
        super.onResume();
        UserRequestApi.fetchUserProfile(userId, new UserProfileCallback(this));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configReceiver);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_icon:
                toggleSwitch();
                break;
            case R.id.lane_icon:
                toggleLane();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    public void toggleSwitch() {
        switchState = switchState == 1 ? 0 : 1;
        refreshIcons();
        loadSetting(1, 0);
        // After the switch is toggled the lane icon is disabled, and toggleLane does the reverse;
        // neither is re-enabled in this class.
        laneImage.setEnabled(false);
    }

    public void toggleLane() {
        laneState = laneState == 1 ? 2 : 1;
        refreshIcons();
        loadSetting(2, 0);
        switchImage.setEnabled(false);
    }

    public void refreshIcons() {
        if (switchState == 1) {
            switchImage.setImageResource(R.mipmap.ic_toggle_oval_on);
        } else {
            switchImage.setImageResource(R.mipmap.ic_toggle_oval_off);
        }

        if (laneState == 1) {
            laneImage.setImageResource(R.mipmap.ic_toggle_oval_on);
        } else {
            laneImage.setImageResource(R.mipmap.ic_toggle_oval_off);
        }
    }

    // type 1 is the headline switch, any other type the data lane; getSet 0 shows the row first
    private void loadSetting(int type, int getSet) {
        int inData;
        String keyString;
        RelativeLayout view;
        this.currentType = type;

        if (type == 1) {
            inData = switchState;
            keyString = "headline_switch";
            view = switchLayout;
        } else {
            inData = laneState;
            keyString = "headline_data_lane";
            view = laneLayout;
        }

        // A set call (getSet 0) makes the row visible; the getSet 1 call from onCreate leaves
        // visibility unchanged.
        if (getSet == 0) {
            view.setVisibility(View.VISIBLE);
        }

        // The callback receives getSet, the type, the value sent and the row it belongs to.
        TimoConfigCallback callback =
                new TimoConfigCallback(this, getSet, type, inData, view);
        OtherFunctionHttpManager.setTimoConfig(keyString, inData, userId, getSet, callback);
    }
}
