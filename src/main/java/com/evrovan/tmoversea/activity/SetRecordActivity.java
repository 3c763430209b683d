package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evrovan.tmoversea.R;

/**
 * The recording set-up page the ring recorder's dialog opens (GoToRecordClickListener, request
 * code 1): it tells that a ring is recorded with the microphone the app must be allowed, and its
 * button opens the app's page of the system settings, where that is allowed.
 */
public class SetRecordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_record);
        setTitleText(R.string.set_record_title);
        findViewById(R.id.set_record_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_record_button) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        }
    }
}
