package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;

/**
 * Opened after the first-login profile when the user's family has no watch bound yet.
 */
public class BindBabyActivity extends GuideActivity {

    public BindBabyActivity() {
        super(R.string.bind_baby_title, R.string.bind_baby_text, StartScanningActivity.class);
    }
}
