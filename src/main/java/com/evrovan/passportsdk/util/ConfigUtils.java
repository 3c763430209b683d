package com.evrovan.passportsdk.util;

import android.text.TextUtils;

public class ConfigUtils {

    /**
     * Throws IllegalArgumentException naming where when any of args is null or an empty string.
     */
    public static void checkArgs(String where, Object... args) {
        for (Object arg : args) {
            if (arg == null || (arg instanceof String && TextUtils.isEmpty((String) arg))) {
                throw new IllegalArgumentException(where + " can not be empty");
            }
        }
    }
}
