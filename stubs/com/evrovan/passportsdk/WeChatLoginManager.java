// Stand-in for the wechat sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class WeChatLoginManager extends ProviderLoginManager {

    private WeChatLoginManager(Context context) {
        super(context, "wechat");
    }

    public static WeChatLoginManager getInstance(Context context, String mobileAppId, String wapAppId, String clientId, String clientSecret) {
        return new WeChatLoginManager(context);
    }
}
