package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * A page of the first-login route that tells the user the next step: its title and text, the
 * back button and, where the step is a screen of the app, a button that opens it.
 */
abstract class GuideActivity extends BaseActivity implements View.OnClickListener {
    private final int titleRes;
    private final int textRes;
    private final Class<?> nextScreen;

    GuideActivity(int titleRes, int textRes) {
        this(titleRes, textRes, null);
    }

    GuideActivity(int titleRes, int textRes, Class<?> nextScreen) {
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.nextScreen = nextScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_guide);
        setLeftButton(R.drawable.icon_back, this);
        setTitleText(titleRes);
        ((TextView) findViewById(R.id.guide_text)).setText(textRes);
        View next = findViewById(R.id.guide_next);
        next.setVisibility(nextScreen == null ? View.GONE : View.VISIBLE);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_next) {
            startActivity(new Intent(this, nextScreen));
        }
        finish();
    }
}
