package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;

/**
 * The watch's Wi-Fi, asked of the watch through the server: start a scan, the networks it found
 * and keeps, connect it to one. The answers come to the callbacks (WifiCallback).
 */
public class WifiDataManager extends BaseDataManager {

    public static void requestScan(String userId, ResultCallback callback) {
        send(ApiUrls.WIFI_SCAN, params(userId), WifiCallback.SCAN, callback);
    }

    public static void requestWifiList(String userId, ResultCallback callback) {
        send(ApiUrls.WIFI_LIST, params(userId), WifiCallback.LIST, callback);
    }

    /** A network with no password needed is sent with a null password. */
    public static void connectWifi(String userId, String ssid, String bssid, String passwd, String authMode,
            int passwdNeeded, int type, ResultCallback callback) {
        RequestParams params = params(userId);
        params.put("ssid", ssid);
        params.put("bssid", bssid);
        if (passwd != null) {
            params.put("passwd", passwd);
        }
        params.put("auth_mode", authMode);
        params.put("passwd_needed", String.valueOf(passwdNeeded));
        params.put("type", String.valueOf(type));
        send(ApiUrls.WIFI_CONNECT, params, WifiCallback.CONNECT, callback);
    }

    private static RequestParams params(String userId) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        return params;
    }

    private static void send(String url, RequestParams params, int kind, ResultCallback callback) {
        httpClient.send(url, params, new WifiCallback(context, url, false, kind, callback));
    }
}
