package com.evrovan.tmoversea.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiInfoBeanTest {

    private WifiManager wifiManager;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scanResult("aa:bb:cc:00:00:01", "Home", "[WPA2-PSK-CCMP][ESS]"),
                scanResult("aa:bb:cc:00:00:02", "Library", "[ESS]"),
                scanResult("aa:bb:cc:00:00:03", "Old", "[WEP][ESS]")));
    }

    private static ScanResult scanResult(String bssid, String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    private static WifiInfo connectedTo(String bssid, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(rssi);
        return info;
    }

    @Test
    public void theConnectedNetworkIsDescribedFromItsScanEntry() {
        WifiInfoBean secured = WifiInfoBean.create(connectedTo("aa:bb:cc:00:00:01", -50));
        WifiInfoBean open = WifiInfoBean.create(connectedTo("AA:BB:CC:00:00:02", -70));
        WifiInfoBean wep = WifiInfoBean.create(connectedTo("aa:bb:cc:00:00:03", -60));

        assertEquals("Home", secured.getSsid());
        assertEquals("aa:bb:cc:00:00:01", secured.getBssid());
        assertEquals(1, secured.getPasswdNeeded());
        assertEquals("wpa2", secured.getAnthMode());
        assertEquals("Library", open.getSsid());
        assertEquals(0, open.getPasswdNeeded());
        assertEquals(null, open.getAnthMode());
        assertEquals(1, wep.getPasswdNeeded());
        assertEquals("wep", wep.getAnthMode());
    }
}
