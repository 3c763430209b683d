// Stand-in for the passport single sign-on with the maker's other apps (a sign-in service that
// can't be had here): no such app is installed, and the app only creates the manager.
package com.evrovan.passportsdk;

import android.content.Context;

public class SSOManager {

    private SSOManager() {
    }

    public static SSOManager getInstance(Context context, String clientId, String clientSecret) {
        return new SSOManager();
    }
}
