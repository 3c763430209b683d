// Stand-in for the passport sign-in server (not to be had): it issues the sgid a provider login
// answers with and remembers whose it is, so the backend stand-in can accept it at LOGIN_BY_SGID.
package com.evrovan.passportsdk;

import java.util.HashMap;
import java.util.UUID;

public class PassportSignIn {
    private static final HashMap<String, String> userIdBySgid = new HashMap<String, String>();

    public static synchronized String issueSgid(String userId) {
        String sgid = UUID.randomUUID().toString().replace("-", "");
        userIdBySgid.put(sgid, userId);
        return sgid;
    }

    /** The user the sgid was issued to, or null for an unknown or revoked sgid. */
    public static synchronized String userIdOf(String sgid) {
        return userIdBySgid.get(sgid);
    }

    public static synchronized void revoke(String sgid) {
        userIdBySgid.remove(sgid);
    }
}
