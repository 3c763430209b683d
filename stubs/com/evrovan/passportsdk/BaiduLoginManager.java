// Stand-in for the baidu sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class BaiduLoginManager extends ProviderLoginManager {

    private BaiduLoginManager(Context context) {
        super(context, "baidu");
    }

    public static BaiduLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new BaiduLoginManager(context);
    }
}
