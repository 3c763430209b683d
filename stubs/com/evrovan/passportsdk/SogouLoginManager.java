// Stand-in for the sogou sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class SogouLoginManager extends ProviderLoginManager {

    private SogouLoginManager(Context context) {
        super(context, "sogou");
    }

    public static SogouLoginManager getInstance(Context context, String clientId, String clientSecret) {
        return new SogouLoginManager(context);
    }
}
