package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;

/**
 * An alarm's own ring: the button opens the ring recorder; the clip it returns ("amrpath",
 * "ringtime", result code 20) goes back to this screen's caller.
 */
public class AlarmRingActivity extends BaseActivity implements View.OnClickListener {
    static final int REQUEST_RECORD = 1;
    static final int RESULT_RECORDED = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_ring);
        findViewById(R.id.record_ring_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.record_ring_button) {
            startActivityForResult(new Intent(this, AlarmRecordRingDialogActivity.class), REQUEST_RECORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_RECORDED) {
            setResult(RESULT_RECORDED, data);
            finish();
        }
    }
}
