// Stand-in for the qqwap sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;

public class QQWapLoginManager extends ProviderLoginManager {

    private QQWapLoginManager(Context context) {
        super(context, "qqwap");
    }

    public static QQWapLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new QQWapLoginManager(context);
    }
}
