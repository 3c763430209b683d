// Stand-in for the sogouweb sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class SogouWebLoginManager extends ProviderLoginManager {

    private SogouWebLoginManager(Context context) {
        super(context, "sogouweb");
    }

    public static SogouWebLoginManager getInstance(Context context, String clientId, String clientSecret) {
        return new SogouWebLoginManager(context);
    }
}
