// Stand-in for the mi sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class MILoginManager extends ProviderLoginManager {

    private MILoginManager(Context context) {
        super(context, "mi");
    }

    public static MILoginManager getInstance(Context context, String appId, String appSecret, String redirectUrl, String clientId, String clientSecret) {
        return new MILoginManager(context);
    }
}
