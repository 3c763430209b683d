package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.List;

/**
 * One medal of a member's medal wall: icon, name, text and when it was earned. It comes as the
 * "MedalBean" extra, or as a "medalId" (from a push) looked up in the cached medals, which are
 * fetched when the id is not among them. An earned medal can be shared.
 */
public class HealthMedalActivity extends BaseActivity implements View.OnClickListener {

    String userId;
    int medalId;
    MedalBean medal;

    private ImageView iconView;
    private TextView nameView;
    private TextView descView;
    private TextView timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_medal);
        userId = getIntent().getStringExtra("UserId");
        medal = (MedalBean) getIntent().getSerializableExtra("MedalBean");
        medalId = medal != null ? medal.id : getIntent().getIntExtra("medalId", -1);

        iconView = (ImageView) findViewById(R.id.medal_icon);
        nameView = (TextView) findViewById(R.id.medal_name);
        descView = (TextView) findViewById(R.id.medal_desc);
        timeView = (TextView) findViewById(R.id.medal_time);
        setTitleText(getString(R.string.medal_title));
        setLeftButton(R.drawable.i_back, this);

        if (medal == null) {
            medal = findMedal(UserDataStore.getMedalList(userId), medalId);
            if (medal == null && NetworkUtils.isConnected()) {
                UserDataApi.fetchMedals(this, userId, new MedalDetailCallback(this));
            }
        }
        refreshView();
    }

    static MedalBean findMedal(List<MedalBean> medals, int medalId) {
        if (medals != null) {
            for (MedalBean bean : medals) {
                if (bean.id == medalId) {
                    return bean;
                }
            }
        }
        return null;
    }

    final void refreshView() {
        if (medal == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(medal.icon, iconView);
        nameView.setText(medal.name);
        descView.setText(medal.desc);
        if (medal.got == 1) {
            timeView.setText(getString(R.string.medal_got_time, DateUtils.getMonthDay(medal.stamp)));
            setRightButton(R.drawable.btn_share, this);
        } else {
            timeView.setText(getString(R.string.medal_not_got));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_button:
                Intent intent = new Intent();
                intent.setClass(this, HealthMedalShareActivity.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("medalId", medal.id);
                startActivity(intent);
                break;
        }
    }
}
