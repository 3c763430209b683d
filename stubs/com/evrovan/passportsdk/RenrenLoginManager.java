/*
 * Stand-in (stubs/): the passport SDK's Renren login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class RenrenLoginManager extends AbsentLoginManager {
    private RenrenLoginManager() {
        super("Renren");
    }

    public static RenrenLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new RenrenLoginManager();
    }
}
