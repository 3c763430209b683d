/*
 * Hosts a FlowMoreFragment for the id in the baby extra inside flow_more_container, under a
 * month-detail title. The left title button and the back key both finish the activity.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.FlowMoreFragment;

public class FlowMoreActivity extends BaseActivity implements View.OnClickListener {
    private String babyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_more);
        Intent intent = getIntent();
        // babyId is passed to the fragment as is, and it is null when the extra is absent.
        babyId = intent.getStringExtra("baby");

        setTitleRes(R.string.month_detail);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FlowMoreFragment flowMoreFragment = FlowMoreFragment.newInstance(babyId);
        // replace runs on every onCreate, including after recreation, so a new fragment instance
        // takes the place of any restored one in the container.
        fragmentTransaction.replace(R.id.flow_more_container, flowMoreFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_left:
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by finishing directly, and true keeps the superclass from handling it
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
