package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.evrovan.tmoversea.app.AppContextLike;

import java.util.List;

public class ContactFormUtils {

    /**
     * The settings every page the app shows in a web view shares: its scripts run, and its text
     * keeps the page's own size whatever the system's font scale.
     */
    public static void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
    }

    /**
     * The last Wi-Fi scan's entry for the network with this BSSID, or null when the scan has none
     * (or the BSSID is null).
     */
    public static ScanResult findScanResult(String bssid) {
        if (bssid == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) AppContextLike.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (bssid.equalsIgnoreCase(result.BSSID)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * The network's security read from its scan entry's capabilities (e.g. "[WPA2-PSK-CCMP][ESS]"
     * is wpa2); without an entry the scan is searched by BSSID, and null is returned when the
     * network is not found.
     */
    public static WifiAuthType getAuthType(ScanResult scanResult, String bssid) {
        ScanResult result = scanResult != null ? scanResult : findScanResult(bssid);
        if (result == null) {
            return null;
        }
        String capabilities = result.capabilities != null ? result.capabilities : "";
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return WifiAuthType.wpa2;
        }
        if (capabilities.contains("WPA")) {
            return WifiAuthType.wpa;
        }
        if (capabilities.contains("WEP")) {
            return WifiAuthType.wep;
        }
        return WifiAuthType.none;
    }
}
