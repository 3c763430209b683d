/*
 * Lets the user choose one of three location modes for a given user id. The user id and current
 * mode come from the intent, and the matching check icon is shown. Tapping an unchecked row checks
 * it at once and sends SET_POSITION_MODE with the mode, the stored token and the user id; the
 * callback is given the chosen mode. Leaving by the back button or key returns RESULT_OK.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class PositionModeSetActivity extends BaseActivity implements View.OnClickListener {

    final String TAG = PositionModeSetActivity.class.getSimpleName();

    private RelativeLayout modeHighLayout;
    private RelativeLayout modeBatteryLayout;
    private RelativeLayout modeDeviceLayout;
    private ImageView modeHighCheck;
    private ImageView modeBatteryCheck;
    private ImageView modeDeviceCheck;
    private ProgressBar modeHighProgress;
    private ProgressBar modeBatteryProgress;
    private ProgressBar modeDeviceProgress;

    private String userId;

    /**
     * The mode values 1 to 3 are both the value sent to the server and the keys into checkViews
     * and progressViews; modes lists them in the order showMode walks them.
     */
    private static int MODE_HIGH_ACCURACY = 1;
    private static int MODE_BATTERY_SAVING = 2;
    private static int MODE_DEVICE_ONLY = 3;
    private static int[] modes = new int[] {MODE_HIGH_ACCURACY, MODE_BATTERY_SAVING, MODE_DEVICE_ONLY};

    // 位置模式获得
    int positionMode = 2;

    /**
     * Check icons keyed by mode value; a HashMap with Integer keys is why the sparse-array lint
     * warning is suppressed on the class.
     */
    private HashMap<Integer, ImageView> checkViews = new HashMap<Integer, ImageView>();
    /**
     * One spinner per mode, keyed the same way as checkViews.
     */
    HashMap<Integer, ProgressBar> progressViews = new HashMap<Integer, ProgressBar>();

    /**
     * Static, so one client instance is shared by every instance of this activity.
     */
    private static ApiClient apiClient = new PositionModeApiClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_position_mode);

        setLeftButton(R.drawable.btn_backbg_selector, this);
        setTitleText(getString(R.string.setting_position_mode));

        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            userId = intent.getStringExtra("userid");
            // A missing "positionmode" extra gives 0, which matches no key, so no row starts
            // checked; the field's initial 2 only remains when there is no intent.
            positionMode = intent.getIntExtra("positionmode", 0);
        }
    }

    public void initViews() {
        modeHighLayout = (RelativeLayout) findViewById(R.id.mode_high_layout);
        modeHighLayout.setOnClickListener(this);
        modeBatteryLayout = (RelativeLayout) findViewById(R.id.mode_battery_layout);
        modeBatteryLayout.setOnClickListener(this);
        modeDeviceLayout = (RelativeLayout) findViewById(R.id.mode_device_layout);
        this.modeDeviceLayout.setOnClickListener(this);

        modeHighProgress = (ProgressBar) findViewById(R.id.mode_high_progress);
        progressViews.put(MODE_HIGH_ACCURACY, modeHighProgress);
        modeBatteryProgress = (ProgressBar) findViewById(R.id.mode_battery_progress);
        progressViews.put(MODE_BATTERY_SAVING, modeBatteryProgress);
        modeDeviceProgress = (ProgressBar) findViewById(R.id.mode_device_progress);
        progressViews.put(MODE_DEVICE_ONLY, modeDeviceProgress);

        modeHighCheck = (ImageView) findViewById(R.id.mode_high_check);
        checkViews.put(MODE_HIGH_ACCURACY, modeHighCheck);
        modeBatteryCheck = (ImageView) findViewById(R.id.mode_battery_check);
        checkViews.put(MODE_BATTERY_SAVING, modeBatteryCheck);
        modeDeviceCheck = (ImageView) findViewById(R.id.mode_device_check);
        checkViews.put(MODE_DEVICE_ONLY, modeDeviceCheck);

        // The null check covers mode values outside 1 to 3.
        if(checkViews.get(positionMode) != null) {
            checkViews.get(positionMode).setVisibility(View.VISIBLE);
        }
    }

    private void setPositionMode(final int mode) {

        // The new check mark is shown before the request is sent, without waiting for the server's
        // reply.
        showMode(mode);

        RequestParams params = new RequestParams();
        params.put("mode", "" + mode);
        // The token comes from preferences and is empty when none is stored.
        params.put("token", getPreferenceString("token", ""));
        params.put("user_id", userId);
        apiClient.request(this, ApiUrls.SET_POSITION_MODE, params,
                new PositionModeCallback(this, this, ApiUrls.SET_POSITION_MODE, false, mode));
    }

    final void showMode(int mode) {
        // Requires mode to be 1 to 3; each pass shows the chosen icon and hides any other, so for
        // mode 2 icon 2 shows and icons 1 and 3 are hidden.
        for (int i = 0; i < modes.length; i++) {
            checkViews.get(mode).setVisibility(View.VISIBLE);
            if (modes[i] != mode) {
                (checkViews.get(modes[i])).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.mode_high_layout:
                onModeClicked(MODE_HIGH_ACCURACY);
                break;
            case R.id.mode_battery_layout:
                onModeClicked(MODE_BATTERY_SAVING);
                break;
            case R.id.mode_device_layout:
                onModeClicked(MODE_DEVICE_ONLY);
                break;
        }
    }

    private void onModeClicked(final int checkedId) {
        if (NetworkUtils.isConnected()) {
            // A request is sent only for a row whose check icon is hidden, so tapping the current
            // mode does nothing.
            if (checkViews.get(checkedId).getVisibility() == View.GONE) {
                setPositionMode(checkedId);
            }
        } else {
            // Offline taps only show a toast, and the checked row stays as it was.
            Toast.makeText(this, R.string.network_bad, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK and finishes, and the event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
