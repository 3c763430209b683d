/*
 * Stand-in (stubs/): the passport SDK's single-sign-on manager; no sign-in service runs here, so
 * it holds nothing but the client it was made for.
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class SSOManager {
    private SSOManager() {
    }

    public static SSOManager getInstance(Context context, String clientId, String clientSecret) {
        return new SSOManager();
    }
}
