/*
 * Static build and distribution values: debug flag, version name and code, description text,
 * channel id and scope.
 */
package com.evrovan.tmoversea.app;

public class AppConstants {
    public static boolean debugEnabled = false;
    public static String versionName = "1.0.8.01083";
    public static int versionCode = 9;
    public static String description = "I am the base apk";

    public static String channelId = "9";
    public static String scope = "all";
}
