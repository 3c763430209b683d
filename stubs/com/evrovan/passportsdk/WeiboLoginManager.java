/*
 * Stand-in (stubs/): the passport SDK's Weibo login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

import android.content.Intent;

public class WeiboLoginManager extends AbsentLoginManager {
    private WeiboLoginManager() {
        super("Weibo");
    }

    public static WeiboLoginManager getInstance(Context context, String appId, String redirectUrl, String clientId, String clientSecret) {
        return new WeiboLoginManager();
    }

    /** No Weibo login screen was opened, so there is no answer to hand on. */
    public static void onActivityResultData(int resultCode, Intent data, IResponseUIListener listener) {
    }
}
