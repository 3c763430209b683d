package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PhotoUrlCache;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a medal a member earned ("medalId" among the member's cached medals) as a picture of
 * this screen: to a chat app chat, its timeline or the microblog.
 */
public class HealthMedalShareActivity extends BaseActivity implements View.OnClickListener {

    private String userId;
    private MedalBean medal;
    private ScrollView scrollView;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_medal_share);
        userId = getIntent().getStringExtra("UserId");
        medal = HealthMedalActivity.findMedal(UserDataStore.getMedalList(userId),
                getIntent().getIntExtra("medalId", -1));

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        setTitleText(getString(R.string.share_common));
        setLeftButton(R.drawable.i_back, this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        ((TextView) findViewById(R.id.name_text)).setText(MemberDeviceUtils.getMemberName(userId));
        if (medal != null) {
            ImageLoader.getInstance().displayImage(medal.icon,
                    (ImageView) findViewById(R.id.medal_icon));
            ((TextView) findViewById(R.id.medal_name)).setText(medal.name);
        }
        findViewById(R.id.btn_wechat_friend).setOnClickListener(this);
        findViewById(R.id.btn_wechat_timeline).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        wxApi.detach();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_wechat_friend:
                share(0);
                break;
            case R.id.btn_wechat_timeline:
                share(2);
                break;
            case R.id.btn_weibo:
                share(1);
                break;
        }
    }

    private void share(int type) {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, R.string.network_error_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 1) {
            PhotoUrlCache.getInstance().captureView(this, scrollView);
            Intent intent = new Intent();
            intent.setClass(this, WeiboShareActivity.class);
            intent.putExtra("content", getString(R.string.medal_share_content,
                    MemberDeviceUtils.getMemberName(userId), medal != null ? medal.name : ""));
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            PhotoUrlCache.getInstance().shareToWeChat(wxApi, scrollView, this, type);
        }
    }
}
