/*
 * Stand-in (stubs/): the passport SDK's web account login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class SogouWebLoginManager extends AbsentLoginManager {
    private SogouWebLoginManager() {
        super("web account");
    }

    public static SogouWebLoginManager getInstance(Context context, String clientId, String clientSecret) {
        return new SogouWebLoginManager();
    }
}
