/*
 * Stand-in (stubs/): the maker's passport sign-in SDK, a sign-in service that can't run here.
 * A login manager signs in with one provider and signs out again.
 */
package com.evrovan.passportsdk;

import android.app.Activity;

public interface ILoginManager {
    void login(Activity activity, String account, IResponseUIListener listener, boolean clearCookie);

    void logout();
}
