package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.tmoversea.app.AppContextLike;

/**
 * The device's network state, read from the system's connectivity service.
 */
public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_ETHERNET = 3;

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /** 1 while connected, 0 without a network. */
    public static int getConnectedFlag() {
        return isConnected() ? 1 : 0;
    }

    /** TYPE_NONE, TYPE_MOBILE, TYPE_WIFI or TYPE_ETHERNET. */
    public static int getConnectionType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_ETHERNET;
        }
        return TYPE_MOBILE;
    }

    public static boolean isWifi() {
        return getConnectionType() == TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContextLike.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
