package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): where a user receives the watch's alerts besides
 * the app. By SMS: SEND_CODE_URL sends (keeps) a code for a number, VERIFY_CODE_URL binds the
 * number with it, RECEIVE_TOGGLE_URL turns the SMS alerts on or off ("stat"), UNBIND_URL drops the
 * number; BIND_STATUS_URL, PHONE_BIND_STATUS and RECEIVE_STATUS_URL answer the state. Through QQ:
 * the QQ login (a sign-in service, standing here as qqLogin) gives a code, QQ_BIND binds its account
 * with it, QQ_RECEIVE_SWITCH turns the alerts on or off ("open", "close") or unbinds ("unbind"),
 * QQ_BIND_STATUS answers the state (NO_QQ_BOUND while none is). A state is {binded, connected,
 * open, phone, nickname}; a number that is not one answers INVALID_PHONE.
 */
public class NotifyPaths {
    public static final int INVALID_PHONE = 1902;
    public static final int NO_QQ_BOUND = 1904;

    private final Map<String, JSONObject> phoneStates = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> qqStates = new HashMap<String, JSONObject>();
    private final Map<String, String> qqLogins = new HashMap<String, String>();
    private int nextQqCode = 7001;

    /** The QQ login of an account by nickname: the authorization code its redirect carries. */
    public synchronized String qqLogin(String nickname) {
        String code = "qq" + nextQqCode++;
        qqLogins.put(code, nickname);
        return code;
    }

    /** A QQ account the user bound earlier that has since stopped taking the alerts (connected 2). */
    public synchronized void lapsedQq(Accounts.Account account, String nickname) throws JSONException {
        qqStates.put(account.userId, bound("", nickname).put("connected", 2));
    }

    void register(final BackendServer backend) {
        backend.on(ApiUrls.SEND_CODE_URL, call -> {
            call.account();
            String phone = call.param("phone");
            if (!phone.matches("^\\+?[0-9]{6,15}$")) {
                throw new BackendServer.Failure(INVALID_PHONE, "invalid phone number");
            }
            backend.accounts.sendSmsCode(phone, System.currentTimeMillis());
            return null;
        });

        backend.on(ApiUrls.VERIFY_CODE_URL, call -> {
            Accounts.Account account = call.account();
            String phone = call.param("phone");
            backend.accounts.useSmsCode(phone, call.param("code"), System.currentTimeMillis());
            synchronized (this) {
                JSONObject state = bound(phone, "");
                phoneStates.put(account.userId, state);
                return state;
            }
        });

        backend.on(ApiUrls.BIND_STATUS_URL, call -> phoneState(call.account()));
        backend.on(ApiUrls.PHONE_BIND_STATUS, call -> phoneState(call.account()));
        backend.on(ApiUrls.RECEIVE_STATUS_URL, call -> phoneState(call.account()));

        backend.on(ApiUrls.RECEIVE_TOGGLE_URL, call -> {
            Accounts.Account account = call.account();
            String stat = call.param("stat");
            synchronized (this) {
                return phoneState(account).put("open", "1".equals(stat) ? 1 : 0);
            }
        });

        backend.on(ApiUrls.UNBIND_URL, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                phoneStates.remove(account.userId);
                return unbound();
            }
        });

        backend.on(ApiUrls.QQ_BIND, call -> {
            Accounts.Account account = call.account();
            String code = call.param("code");
            synchronized (this) {
                String nickname = qqLogins.remove(code);
                if (nickname == null) {
                    throw new BackendServer.Failure(AccountPaths.CODE_INVALID, "invalid QQ authorization code");
                }
                JSONObject state = bound("", nickname);
                qqStates.put(account.userId, state);
                return state;
            }
        });

        backend.on(ApiUrls.QQ_BIND_STATUS, call -> qqState(call.account()));

        backend.on(ApiUrls.QQ_RECEIVE_SWITCH, call -> {
            Accounts.Account account = call.account();
            String op = call.param("op");
            synchronized (this) {
                if ("unbind".equals(op)) {
                    qqStates.remove(account.userId);
                    return null;
                }
                return qqState(account).put("open", "open".equals(op) ? 1 : 0);
            }
        });
    }

    private synchronized JSONObject phoneState(Accounts.Account account) throws JSONException {
        JSONObject state = phoneStates.get(account.userId);
        return state == null ? unbound() : state;
    }

    private synchronized JSONObject qqState(Accounts.Account account) throws BackendServer.Failure {
        JSONObject state = qqStates.get(account.userId);
        if (state == null) {
            throw new BackendServer.Failure(NO_QQ_BOUND, "no QQ account bound");
        }
        return state;
    }

    private static JSONObject bound(String phone, String nickname) throws JSONException {
        return new JSONObject().put("binded", 1).put("connected", 0).put("open", 1).put("phone", phone)
                .put("nickname", nickname);
    }

    private static JSONObject unbound() throws JSONException {
        return new JSONObject().put("binded", 0).put("connected", 0).put("open", 0).put("phone", "")
                .put("nickname", "");
    }
}
