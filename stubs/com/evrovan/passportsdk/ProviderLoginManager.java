// Stand-in for the provider sign-ins (WeChat, Weibo, QQ, Facebook, ...; sign-in services that
// can't be had here): a login answers through IResponseUIListener, on the main thread, the way
// the provider does once the user has agreed: the passport user with an sgid the passport
// sign-in stand-in (PassportSignIn) issued, which the backend stand-in accepts at LOGIN_BY_SGID.
// The user id is this installation's id scoped by the provider, so a later login is the same user.
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.passportsdk.util.MobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ProviderLoginManager implements ILoginManager {
    private final Context context;
    private final String provider;

    ProviderLoginManager(Context context, String provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void login(Activity activity, String account, final IResponseUIListener listener, boolean isSSO) {
        String userId = MobileUtil.getInstanceId(context) + "@" + provider;
        String sgid = PassportSignIn.issueSgid(userId);
        SessionStore.getInstance(context).saveSession(provider, userId, sgid);
        final JSONObject user = new JSONObject();
        try {
            user.put("sgid", sgid);
            user.put("userid", userId);
            user.put("uniqname", provider + " user " + userId.substring(0, 6));
            user.put("gender", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(user);
            }
        });
    }

    @Override
    public void logout() {
        SessionStore store = SessionStore.getInstance(context);
        PassportSignIn.revoke(store.getSgid());
        store.clear();
    }
}
