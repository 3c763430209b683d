package com.evrovan.passportsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The passport session of the user who logged in last through a provider: kept in the SDK's
 * preferences until logout.
 */
public class SessionStore {
    private static SessionStore instance;

    private final SharedPreferences prefs;

    private SessionStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("passport_session", Context.MODE_PRIVATE);
    }

    public static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    public void saveSession(String provider, String userId, String sgid) {
        prefs.edit().putString("provider", provider).putString("userid", userId).putString("sgid", sgid).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public String getSgid() {
        return prefs.getString("sgid", null);
    }

    public CurrentUser getCurrentUser() {
        return new CurrentUser(prefs.getString("userid", null));
    }

    /** The logged-in passport user; its id is null when nobody is logged in. */
    public static class CurrentUser {
        private final String userId;

        CurrentUser(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
