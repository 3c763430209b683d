package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * The push service's notice of a request to join the family (its text in "msg"): View opens the
 * family page, where requests are answered; Later leaves the request waiting there.
 */
public class ApplyBindDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_dialog);
        ((TextView) findViewById(R.id.notice_title)).setText(R.string.apply_bind_title);
        ((TextView) findViewById(R.id.notice_message)).setText(getIntent().getStringExtra("msg"));
        TextView view = (TextView) findViewById(R.id.notice_ok);
        view.setText(R.string.notice_view);
        view.setOnClickListener(this);
        View later = findViewById(R.id.notice_cancel);
        later.setVisibility(View.VISIBLE);
        later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notice_ok) {
            startActivity(new Intent(this, FamilyManagerActivity.class));
        }
        finish();
    }
}
