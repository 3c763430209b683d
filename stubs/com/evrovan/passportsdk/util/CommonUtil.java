/*
 * Stand-in (stubs/): the passport SDK's helpers: the MD5 signature of its requests, the manifest
 * check for its service, the app's version and the analytics SDK's device facts.
 */
package com.evrovan.passportsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evrovan.passportsdk.service.PassportService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CommonUtil {

    public static String String2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the app's manifest declares the SDK's PassportService. */
    public static boolean checkPassportServiceConfig(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, PassportService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The analytics SDK adds no device facts here (see com.evrovan.plus.SogouPlus). */
    public static HashMap<String, String> getDeviceInfoFromPlus(Context context) {
        return null;
    }
}
