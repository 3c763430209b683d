// Stand-in for the renren sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class RenrenLoginManager extends ProviderLoginManager {

    private RenrenLoginManager(Context context) {
        super(context, "renren");
    }

    public static RenrenLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new RenrenLoginManager(context);
    }
}
