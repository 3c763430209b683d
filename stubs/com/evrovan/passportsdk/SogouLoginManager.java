/*
 * Stand-in (stubs/): the passport SDK's account login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class SogouLoginManager extends AbsentLoginManager {
    private SogouLoginManager() {
        super("account");
    }

    public static SogouLoginManager getInstance(Context context, String clientId, String clientSecret) {
        return new SogouLoginManager();
    }
}
