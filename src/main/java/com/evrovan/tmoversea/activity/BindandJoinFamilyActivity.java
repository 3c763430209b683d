/*
 * Shows a menu screen with two entries: one click opens StartScanningActivity, the other opens
 * InputInvitationCodeActivity, and the back view leaves through handleBackPressed.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;

public class BindandJoinFamilyActivity extends BaseActivity implements View.OnClickListener  {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_and_join_layout);
        // This activity is passed as the listener for the left header button, so its clicks arrive
        // in onClick.
        setLeftButton(R.drawable.back_home_icon,this);
        setTitleText(getString(R.string.bind_and_join));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any other clicked id falls through the switch without action.
        switch (v.getId()) {
            case R.id.back:
                handleBackPressed(this);
                break;
            case R.id.scanqr_family_tv:
                intent = new Intent();
                intent.setClass(this,StartScanningActivity.class);
                startActivity(intent);
                break;
            case R.id.scancode_family_tv:
                intent = new Intent();
                intent.setClass(BindandJoinFamilyActivity.this, InputInvitationCodeActivity.class);
                startActivity(intent);
                break;
        }
    }


}
