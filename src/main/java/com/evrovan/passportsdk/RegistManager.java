package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.util.ConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passport registration helpers: the format rules a new password must meet, with the message for
 * each broken rule, and the answer of the registration page (request code 5000).
 */
public class RegistManager {
    public static final int FORMAT_OK = 0;
    public static final int FORMAT_EMPTY = 1;
    public static final int FORMAT_LENGTH = 2;
    public static final int FORMAT_CHARACTERS = 3;

    private static RegistManager instance;

    public enum FormatCheckType {
        PASSWORD
    }

    public static synchronized RegistManager getInstance(Context context, String clientId, String clientSecret) {
        ConfigUtils.checkArgs("[RegistManager] clientId, clientSecret", clientId, clientSecret);
        if (instance == null) {
            instance = new RegistManager();
        }
        return instance;
    }

    /**
     * FORMAT_OK (0) when the value meets the type's rules, else the positive code of the first
     * broken rule. A password has 6 to 16 characters, each a printable ASCII character other than
     * a space.
     */
    public int formatCheck(FormatCheckType type, String value) {
        if (value == null || value.length() == 0) {
            return FORMAT_EMPTY;
        }
        if (value.length() < 6 || value.length() > 16) {
            return FORMAT_LENGTH;
        }
        if (!value.matches("^[\\x21-\\x7e]+$")) {
            return FORMAT_CHARACTERS;
        }
        return FORMAT_OK;
    }

    public String getErrorMsg(int code) {
        switch (code) {
            case FORMAT_EMPTY:
                return "Password can not be empty";
            case FORMAT_LENGTH:
                return "Password must be 6 to 16 characters";
            case FORMAT_CHARACTERS:
                return "Password may only hold letters, digits and symbols, without spaces";
            default:
                return "";
        }
    }

    /** The registration page answers with its result as JSON under "result", or is cancelled. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("result") == null) {
            listener.onFail(PassportConstant.ERR_CODE_USER_CANCEL, "registration cancelled");
            return;
        }
        try {
            listener.onSuccess(new JSONObject(data.getStringExtra("result")));
        } catch (JSONException e) {
            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, e.getMessage());
        }
    }
}
