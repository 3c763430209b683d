/*
 * Stand-in (stubs/): the passport SDK's sign-up helper: the local password format check
 * (6 to 16 characters; a positive code names the fault), and no sign-up screen to answer from.
 */
package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;

public class RegistManager {
    private static final int PASSWORD_EMPTY = 1;
    private static final int PASSWORD_TOO_SHORT = 2;
    private static final int PASSWORD_TOO_LONG = 3;

    public enum FormatCheckType {
        PASSWORD
    }

    private RegistManager() {
    }

    public static RegistManager getInstance(Context context, String clientId, String clientSecret) {
        return new RegistManager();
    }

    public int formatCheck(FormatCheckType type, String value) {
        if (value == null || value.length() == 0) {
            return PASSWORD_EMPTY;
        } else if (value.length() < 6) {
            return PASSWORD_TOO_SHORT;
        } else if (value.length() > 16) {
            return PASSWORD_TOO_LONG;
        }
        return 0;
    }

    public String getErrorMsg(int code) {
        switch (code) {
            case PASSWORD_EMPTY:
                return "The password is empty";
            case PASSWORD_TOO_SHORT:
                return "The password needs at least 6 characters";
            case PASSWORD_TOO_LONG:
                return "The password may have at most 16 characters";
            default:
                return "";
        }
    }

    /** No sign-up screen was opened, so there is no answer to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
    }
}
