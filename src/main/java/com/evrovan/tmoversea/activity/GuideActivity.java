package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * A page of the first-login route that only tells the user the next step: its title and text,
 * and the back button.
 */
abstract class GuideActivity extends BaseActivity implements View.OnClickListener {
    private final int titleRes;
    private final int textRes;

    GuideActivity(int titleRes, int textRes) {
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_guide);
        setLeftButton(R.drawable.icon_back, this);
        setTitleText(titleRes);
        ((TextView) findViewById(R.id.guide_text)).setText(textRes);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
