package com.evrovan.tmoversea.utils;

/**
 * How a Wi-Fi network is secured; the name is what is sent as auth_mode.
 */
public enum WifiAuthType {
    none, wep, wpa, wpa2
}
