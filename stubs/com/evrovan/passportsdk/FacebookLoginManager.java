/*
 * Stand-in (stubs/): the passport SDK's Facebook login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class FacebookLoginManager extends AbsentLoginManager {
    private FacebookLoginManager() {
        super("Facebook");
    }

    public static FacebookLoginManager getInstance(Context context, String clientId, String clientSecret, String facebookAppId) {
        return new FacebookLoginManager();
    }
}
