package com.evrovan.passportsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evrovan.passportsdk.service.PassportService;
import com.evrovan.plus.SogouPlus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CommonUtil {

    /** Lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String String2MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the app's manifest declares PassportService. */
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

    /**
     * The device facts SogouPlus collects, sent along with every passport request; null before
     * SogouPlus is initialised.
     */
    public static HashMap<String, String> getDeviceInfoFromPlus(Context context) {
        if (!SogouPlus.hasInitialized()) {
            return null;
        }
        HashMap<String, String> infos = new HashMap<String, String>();
        infos.put("udid", MobileUtil.getInstanceId(context));
        infos.put("pm", MobileUtil.getPhoneModel());
        return infos;
    }
}
