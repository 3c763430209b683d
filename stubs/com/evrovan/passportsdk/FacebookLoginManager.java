// Stand-in for the facebook sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class FacebookLoginManager extends ProviderLoginManager {

    private FacebookLoginManager(Context context) {
        super(context, "facebook");
    }

    public static FacebookLoginManager getInstance(Context context, String clientId, String clientSecret, String appId) {
        return new FacebookLoginManager(context);
    }
}
