/*
 * Stand-in (stubs/): the passport SDK's QQ web login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class QQWapLoginManager extends AbsentLoginManager {
    private QQWapLoginManager() {
        super("QQ web");
    }

    public static QQWapLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new QQWapLoginManager();
    }
}
