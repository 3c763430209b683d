package com.evrovan.tmoversea.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the accounts it keeps in memory, their tokens and
 * the SMS codes it has sent. An account's info is the JSON the user-info path answers; other areas
 * may add to it (families, ...).
 */
public class Accounts {
    /** How long an SMS code stays valid. */
    public static final long SMS_CODE_MILLIS = 10 * 60 * 1000;

    public static class Account {
        public final String userId;
        public final String mobile;
        public volatile String password;
        public volatile String token;
        /** The user info answer: profile, phone, families, ... */
        public final JSONObject info;

        Account(String userId, String mobile, String password) throws JSONException {
            this.userId = userId;
            this.mobile = mobile;
            this.password = password;
            this.info = new JSONObject()
                    .put("profile", new JSONObject().put("user_id", userId).put("name", "").put("gender", "")
                            .put("photo", "").put("icon", ""))
                    .put("phone", mobile)
                    .put("timo_binded", 0)
                    .put("profile_completed", 0)
                    .put("need_bind", false)
                    .put("permission", "")
                    .put("families", new JSONArray());
        }
    }

    private static class SmsCode {
        final String code;
        final long sentAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private final Map<String, Account> byMobile = new HashMap<String, Account>();
    private final Map<String, Account> byToken = new HashMap<String, Account>();
    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private int nextUserId = 10001;

    /** Creates an account; its user id is the next free number. */
    public synchronized Account add(String mobile, String password) throws JSONException {
        Account account = new Account(String.valueOf(nextUserId++), mobile, password);
        byMobile.put(mobile, account);
        return account;
    }

    public synchronized Account byMobile(String mobile) {
        return byMobile.get(mobile);
    }

    public synchronized Account byUserId(String userId) {
        for (Account account : byMobile.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Gives the account a new token; the one it had expires. */
    public synchronized String newToken(Account account) {
        if (account.token != null) {
            byToken.remove(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(account.token, account);
        return account.token;
    }

    /** Ends the token, as the server does when a session runs out. */
    public synchronized void expire(String token) {
        Account account = byToken.remove(token);
        if (account != null && token.equals(account.token)) {
            account.token = null;
        }
    }

    /** Sends (keeps) a new six-digit code for the mobile number. */
    public synchronized String sendSmsCode(String mobile, long now) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        smsCodes.put(mobile, new SmsCode(code, now));
        return code;
    }

    /** The last code sent to the mobile number, or null. */
    public synchronized String smsCode(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** Whether the code was sent to the number and is still valid; a used code is spent. */
    synchronized boolean useSmsCode(String mobile, String code, long now) throws BackendServer.Failure {
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null || !sms.code.equals(code)) {
            throw new BackendServer.Failure(AccountPaths.CODE_INVALID, "wrong verification code");
        }
        if (now - sms.sentAt > SMS_CODE_MILLIS) {
            throw new BackendServer.Failure(AccountPaths.CODE_EXPIRED, "verification code expired");
        }
        smsCodes.remove(mobile);
        return true;
    }
}
