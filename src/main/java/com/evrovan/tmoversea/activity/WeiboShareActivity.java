package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.PhotoUrlCache;

/**
 * Posts a share on the microblog and shows how it went. The text is the "content" extra (a
 * captured screen, when PhotoUrlCache holds one, goes with it), or, from a news share
 * ("from_share" 1), the title and the page's url. The microblog app's answer comes back through
 * onNewIntent.
 */
public class WeiboShareActivity extends BaseActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI weiboApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();

        // Recreated after the microblog app answered: only the answer is left to handle.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
            return;
        }

        if (!weiboApi.isWeiboAppSupportAPI()) {
            Toast.makeText(this, R.string.share_no_weibo, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Intent intent = getIntent();
        String text = intent.getStringExtra("content");
        if (intent.getIntExtra("from_share", 0) == 1) {
            text = intent.getStringExtra("title") + " " + intent.getStringExtra("url");
        }
        if (AppUtils.isBlank(text)) {
            text = intent.getStringExtra("desc");
        }
        PhotoUrlCache.getInstance().shareToWeibo(this, weiboApi, text);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }

    /**
     * Error code 0 is a post made, 2 a post cancelled, as the other share screens read them; the
     * screen closes on any answer.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, getString(R.string.msg_share_success),
                        Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, getString(R.string.msg_share_cancel),
                        Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
}
