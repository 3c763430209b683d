// Stand-in for the weibo sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;

public class WeiboLoginManager extends ProviderLoginManager {

    private WeiboLoginManager(Context context) {
        super(context, "weibo");
    }

    public static WeiboLoginManager getInstance(Context context, String appId, String redirectUrl, String clientId, String clientSecret) {
        return new WeiboLoginManager(context);
    }

    /** The stand-in login opens no Weibo screen, so no result of its own comes back here. */
    public static void onActivityResultData(int resultCode, Intent data, IResponseUIListener listener) {
    }
}
