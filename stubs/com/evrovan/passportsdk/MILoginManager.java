/*
 * Stand-in (stubs/): the passport SDK's Mi login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class MILoginManager extends AbsentLoginManager {
    private MILoginManager() {
        super("Mi");
    }

    public static MILoginManager getInstance(Context context, String appId, String appSecret, String redirectUrl, String clientId, String clientSecret) {
        return new MILoginManager();
    }
}
