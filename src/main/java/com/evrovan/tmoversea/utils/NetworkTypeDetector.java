package com.evrovan.tmoversea.utils;

/**
 * Tells the kind of network the device is on, as NetworkUtils.getConnectionType numbers it.
 */
public class NetworkTypeDetector {

    public int getType() {
        return NetworkUtils.getConnectionType();
    }
}
