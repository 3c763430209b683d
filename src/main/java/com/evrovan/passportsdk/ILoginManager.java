package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * One provider's login, made by LoginManagerFactory.createLoginManager: login answers through the
 * listener with the passport user (sgid, userid, uniqname, avatars); logout ends that session.
 */
public interface ILoginManager {

    void login(Activity activity, String account, IResponseUIListener listener, boolean isSSO);

    void logout();
}
