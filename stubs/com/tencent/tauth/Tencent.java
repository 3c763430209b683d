// Stand-in for QQ's open SDK entry point (a share/sign-in service that can't be had here): no QQ
// client is on this machine, so single sign-on is not supported and every share answers with
// an error saying so.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_CLIENT_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** True when a QQ client that can sign in and share is installed. */
    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_CLIENT_NOT_INSTALLED, "QQ client not installed, appId=" + appId));
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_CLIENT_NOT_INSTALLED, "QQ client not installed, appId=" + appId));
    }
}
