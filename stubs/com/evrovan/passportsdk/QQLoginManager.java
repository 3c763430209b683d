/*
 * Stand-in (stubs/): the passport SDK's QQ login manager; no sign-in service runs here
 * (see AbsentLoginManager).
 */
package com.evrovan.passportsdk;

import android.content.Context;

import android.content.Intent;

public class QQLoginManager extends AbsentLoginManager {
    private QQLoginManager() {
        super("QQ");
    }

    public static QQLoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return new QQLoginManager();
    }

    /** No QQ login screen was opened, so there is no answer to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
    }
}
