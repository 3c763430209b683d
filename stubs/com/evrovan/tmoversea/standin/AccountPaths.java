package com.evrovan.tmoversea.standin;

import com.evrovan.passportsdk.PassportSignIn;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.upd.x1.utils.NativeUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the start and account paths. Check account, send
 * an SMS code, register, log in by password or by a third-party sign-in id, user info (also the
 * account info), refresh the token, and the app config that names the servers (and what AppOffers
 * offers).
 */
class AccountPaths {
    static final int CODE_INVALID = 1900;
    static final int CODE_EXPIRED = 1901;
    // The codes the app checks for these answers (ResponseToastCallback, CheckAccountCallback).
    static final int WRONG_PASSWORD = 1006;
    static final int UNKNOWN_ACCOUNT = 20204;

    static void register(final BackendServer backend) {
        final Accounts accounts = backend.accounts;
        BackendServer.Handler checkAccount = call -> {
            String mobile = call.params.containsKey("account") ? call.param("account") : call.param("mobile");
            if (accounts.byMobile(mobile) == null) {
                // A new number goes on to sign up with a code, so the code is sent now.
                accounts.sendSmsCode(mobile, System.currentTimeMillis());
            }
            return new JSONObject().put("existed", accounts.byMobile(mobile) == null ? 0 : 1);
        };
        backend.on(ApiUrls.CHECK_ACCOUNT, checkAccount);
        backend.on(ApiUrls.ACCOUNT_CHECK, checkAccount);

        BackendServer.Handler sendSmsCode = call -> {
            accounts.sendSmsCode(call.param("mobile"), System.currentTimeMillis());
            return null;
        };
        backend.on(ApiUrls.SEND_SMS_CODE, sendSmsCode);
        // Sign-up and reset ask for a code for the number they check.
        backend.on(ApiUrls.CHECK_PHONE, sendSmsCode);

        backend.on(ApiUrls.REGISTER, call -> {
            String mobile = call.param("mobile");
            accounts.useSmsCode(mobile, call.param("captcha"), System.currentTimeMillis());
            // The app sends the new password encrypted with mode 1.
            String password = NativeUtils.b(call.param("password"), 1);
            password = password == null ? call.param("password") : password;
            // The same step sets the password of a new number and resets a forgotten one.
            Accounts.Account account = accounts.byMobile(mobile);
            if (account == null) {
                account = accounts.add(mobile, password);
            } else {
                account.password = password;
            }
            return login(accounts, account);
        });

        backend.on(ApiUrls.PASSWORD_LOGIN, call -> {
            Accounts.Account account = accounts.byMobile(call.param("mobile"));
            if (account == null) {
                throw new BackendServer.Failure(UNKNOWN_ACCOUNT, "unknown account");
            }
            // The app sends the MD5 hex of the password the user typed.
            if (account.password == null || !call.param("password").equals(md5Hex(account.password))) {
                throw new BackendServer.Failure(WRONG_PASSWORD, "wrong password");
            }
            return login(accounts, account);
        });

        backend.on(ApiUrls.LOGIN_BY_SGID, call -> {
            // A third-party sign-in: the passport stand-in must have issued the sgid to the user;
            // the user id names the account, made at the first login.
            String userId = call.param("userid");
            if (!userId.equals(PassportSignIn.userIdOf(call.param("sgid")))) {
                throw new BackendServer.Failure(UNKNOWN_ACCOUNT, "unknown sgid");
            }
            String mobile = "sgid:" + userId;
            Accounts.Account account = accounts.byMobile(mobile);
            if (account == null) {
                account = accounts.add(mobile, null);
                account.info.getJSONObject("profile").put("name", call.params.containsKey("uniqname")
                        ? call.param("uniqname") : "");
            }
            return login(accounts, account);
        });

        BackendServer.Handler userInfo = call -> {
            Accounts.Account account = call.account();
            // With user_id the signed-in user asks for another user's profile.
            if (call.params.containsKey("user_id")) {
                account = accounts.byUserId(call.param("user_id"));
                if (account == null) {
                    throw new BackendServer.Failure(UNKNOWN_ACCOUNT, "unknown account");
                }
            }
            return new JSONObject(account.info.toString()).put("devices", backend.bind.devicesOf(account.userId));
        };
        backend.on(ApiUrls.USER_INFO, userInfo);
        backend.on(ApiUrls.ACCOUNT_INFO, userInfo);

        backend.on(ApiUrls.REFRESH_TOKEN, call -> new JSONObject().put("token", accounts.newToken(call.account())));

        backend.on(ApiUrls.URL_APP_CONFIG, call -> {
            JSONObject server = new JSONObject()
                    .put("http", new JSONObject().put("ip", "127.0.0.1").put("port", "" + backend.port()));
            if (backend.tcpHost != null) {
                server.put("tcps", new JSONObject().put("ip", backend.tcpHost).put("port", "" + backend.tcpPort));
            }
            return backend.offers.addTo(new JSONObject().put("server", server));
        });
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new token and what the login answers carry besides it. */
    private static JSONObject login(Accounts accounts, Accounts.Account account) throws JSONException {
        return new JSONObject()
                .put("token", accounts.newToken(account))
                .put("user_id", account.userId)
                .put("profile_completed", account.info.getInt("profile_completed"))
                .put("timo_binded", account.info.getInt("timo_binded"));
    }
}
