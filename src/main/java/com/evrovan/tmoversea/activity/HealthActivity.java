package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.Map;

/**
 * The sport and health home of a member (the "UserId" extra, else the active member): today's
 * steps against the target, with the ways on to the step detail, the ranking and the health
 * space. The cached profiles show first; a refresh from the server replaces them.
 */
public class HealthActivity extends BaseActivity implements View.OnClickListener {

    String userId;
    Map<String, ProfileBean> profileMap;

    private TextView stepView;
    private TextView targetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        userId = getIntent().getStringExtra("UserId");
        if (AppUtils.isBlank(userId)) {
            userId = UserDataStore.getActiveUserId();
        }

        setTitleText(MemberDeviceUtils.getMemberName(userId) + getString(R.string.health_msg));
        setLeftButton(R.drawable.i_back, this);
        stepView = (TextView) findViewById(R.id.step_text);
        targetView = (TextView) findViewById(R.id.target_text);
        findViewById(R.id.detail_layout).setOnClickListener(this);
        findViewById(R.id.rank_layout).setOnClickListener(this);
        findViewById(R.id.space_layout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        profileMap = UserDataStore.getProfileMap();
        refreshView();
        if (NetworkUtils.isConnected()) {
            UserDataApi.fetchWithRefresh(this, 1, UserDataStore.getUnreadDynamicStamps(profileMap),
                    new HealthRefreshCallback(this));
        }
    }

    final void refreshView() {
        ProfileBean profile = profileMap == null ? null : profileMap.get(userId);
        if (profile != null) {
            stepView.setText("" + profile.current_step);
            targetView.setText(getString(R.string.msg_target) + profile.target_step);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("UserId", userId);
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.detail_layout:
                intent.setClass(this, HealthDetailActivity.class);
                intent.putExtra("ShowType", 0);
                break;
            case R.id.rank_layout:
                intent.setClass(this, HealthDetailActivity.class);
                intent.putExtra("ShowType", 1);
                break;
            case R.id.space_layout:
                intent.setClass(this, HealthSpaceActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
