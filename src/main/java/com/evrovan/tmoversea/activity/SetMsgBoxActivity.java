package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * The SMS inbox's setting: whether the watch uploads the SMS it receives (the watch setting
 * sms_upload_switch). The switch turns at once; the watch's answer (TCP 72 config) or a failure
 * settles it.
 */
public class SetMsgBoxActivity extends BaseActivity implements View.OnClickListener {
    String babyId;
    boolean smsUploadEnabled;
    View progressView;
    private ImageView switchView;
    private BroadcastReceiver receiver = new TimoConfigReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_msg_box);
        setTitleText(R.string.sms_box_settings);
        babyId = getIntent().getStringExtra("baby_id");
        DeviceBean device = MemberDeviceUtils.findDevice(babyId);
        smsUploadEnabled = device != null && device.watch_setting.sms_upload_switch == 1;
        progressView = findViewById(R.id.sms_upload_progress);
        switchView = (ImageView) findViewById(R.id.sms_upload_switch);
        switchView.setOnClickListener(this);
        showSwitchState(smsUploadEnabled);
        IntentFilter filter = new IntentFilter("com.evrovan.x1.tcp.action.timoconfig");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sms_upload_switch) {
            smsUploadEnabled = !smsUploadEnabled;
            showSwitchState(smsUploadEnabled);
            progressView.setVisibility(View.VISIBLE);
            OtherFunctionHttpManager.setTimoConfig("sms_upload_switch", smsUploadEnabled ? 1 : 0, babyId, 0,
                    new SmsSwitchCallback(this, 0));
        }
    }

    /** Keeps the switch on the watch's cached settings, where the inbox reads it. */
    void saveSwitchState(boolean enabled) {
        DeviceBean device = MemberDeviceUtils.findDevice(babyId);
        if (device != null) {
            device.watch_setting.sms_upload_switch = enabled ? 1 : 0;
        }
    }

    void showSwitchState(boolean enabled) {
        switchView.setImageResource(enabled ? R.drawable.switch_on : R.drawable.switch_off);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
