package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.CaptureActivity;

/**
 * The screen of a user without a bound watch: scan the watch's QR code to bind it, or type an
 * invitation code to join a family.
 */
public class StartScanningActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_scanning);
        setTitleText(getString(R.string.bind_and_join));
        findViewById(R.id.btn_start_scan).setOnClickListener(this);
        findViewById(R.id.btn_input_invite_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_scan:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.btn_input_invite_code:
                startActivity(new Intent(this, InputInvitationCodeActivity.class));
                break;
            default:
                break;
        }
    }
}
