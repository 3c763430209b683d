/*
 * Stand-in (stubs/): the passport SDK's Baidu login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class BaiduLoginManager extends AbsentLoginManager {
    private BaiduLoginManager() {
        super("Baidu");
    }

    public static BaiduLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new BaiduLoginManager();
    }
}
