// Stand-in for the qq sign-in (a sign-in service that can't be had here): see ProviderLoginManager.
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;

public class QQLoginManager extends ProviderLoginManager {

    private QQLoginManager(Context context) {
        super(context, "qq");
    }

    public static QQLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new QQLoginManager(context);
    }

    /** The stand-in login opens no QQ screen, so no result of its own comes back here. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
    }
}
