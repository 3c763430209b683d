package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device facts the passport requests carry: operator, model, Android version, screen size and an
 * id made once per installation.
 */
public class MobileUtil {

    /** A random id made on first use and kept in the SDK's preferences. */
    public static synchronized String getInstanceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("passport_device", Context.MODE_PRIVATE);
        String id = prefs.getString("instanceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("instanceId", id).apply();
        }
        return id;
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSDKRelease() {
        return Build.VERSION.RELEASE;
    }

    /** "width*height" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
