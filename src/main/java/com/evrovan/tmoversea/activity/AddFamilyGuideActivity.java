package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;

/**
 * Opened after the first-login profile when the user belongs to no family yet (no member id).
 */
public class AddFamilyGuideActivity extends GuideActivity {

    public AddFamilyGuideActivity() {
        super(R.string.add_family_guide_title, R.string.add_family_guide_text, BindandJoinFamilyActivity.class);
    }
}
