/*
 * Stand-in (stubs/): what every provider's login manager does here, where no sign-in service
 * runs: a login answers, on the main thread, that the provider is not available; a logout has
 * no session to end.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

abstract class AbsentLoginManager implements ILoginManager {
    private final String provider;

    AbsentLoginManager(String provider) {
        this.provider = provider;
    }

    @Override
    public void login(Activity activity, String account, final IResponseUIListener listener, boolean clearCookie) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(PassportConstant.ERR_CODE_NOT_INSTALL, provider + " sign-in is not available");
            }
        });
    }

    @Override
    public void logout() {
    }
}
