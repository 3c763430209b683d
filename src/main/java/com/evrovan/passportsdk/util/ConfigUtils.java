package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evrovan.passportsdk.PassportInternalConstant;

public class ConfigUtils {

    /**
     * When any of args is null or an empty string: in debug mode throws IllegalArgumentException
     * naming where, otherwise only logs it.
     */
    public static void checkArgs(String where, Object... args) {
        for (Object arg : args) {
            if (arg == null || (arg instanceof String && TextUtils.isEmpty((String) arg))) {
                if (PassportInternalConstant.DEBUG) {
                    throw new IllegalArgumentException(where + " can not be empty");
                }
                Logger.e("ConfigUtils", where + " can not be empty");
            }
        }
    }

    /** The SDK runs in debug mode exactly when the app is built debuggable. */
    public static void syncIsDebug(Context context) {
        PassportInternalConstant.DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
