/*
 * Stand-in (stubs/): the passport SDK's session store. No one signs in through the SDK here, so
 * the current user has no id.
 */
package com.evrovan.passportsdk;

import android.content.Context;

public class SessionStore {
    private static final SessionStore instance = new SessionStore();

    public static SessionStore getInstance(Context context) {
        return instance;
    }

    public User getCurrentUser() {
        return new User();
    }

    public static class User {
        public String getUserId() {
            return null;
        }
    }
}
