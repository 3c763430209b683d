/*
 * Stand-in (stubs/): the maker's push SDK, a push service that can't be had here. It keeps the
 * app's push settings (app id, service on or off, notification display and vibration, whether the
 * app is in front) and reports them; no push connection is made and no push arrives.
 */
package com.evrovan.udp.push;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static String appId;
    private static boolean serviceEnabled;
    private static boolean notificationDisplay;
    private static boolean notificationVibrate;
    private static boolean active;

    public static synchronized void initialize(Context context, String pushAppId) {
        appId = pushAppId;
        Log.i(TAG, "initialize " + appId + " enabled=" + serviceEnabled);
    }

    public static synchronized void setPushServiceEnabled(Context context, boolean enabled) {
        serviceEnabled = enabled;
    }

    public static synchronized void setNotificationDisplay(Context context, boolean display) {
        notificationDisplay = display;
    }

    public static synchronized void setNotificationVibrate(Context context, boolean vibrate) {
        notificationVibrate = vibrate;
    }

    /** The app came to the front. */
    public static synchronized void active(Context context) {
        active = true;
    }

    /** The app went to the background. */
    public static synchronized void inActive(Context context) {
        active = false;
    }
}
