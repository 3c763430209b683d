/*
 * Stand-in (stubs/): the passport SDK's WeChat login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class WeChatLoginManager extends AbsentLoginManager {
    private WeChatLoginManager() {
        super("WeChat");
    }

    public static WeChatLoginManager getInstance(Context context, String mobileAppId, String wapAppId, String clientId, String clientSecret) {
        return new WeChatLoginManager();
    }
}
