package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.paths.ApiUrls;

/**
 * Moves the HTTPS server to the failover address (ApiUrls.failoverHttpsIp and
 * failoverHttpsPort) when the server's name can't be resolved, or after three connection failures
 * in a row. A successful request or login counts the failures from zero again.
 */
public class ConnectionRecovery {
    private static final int FAILURES_BEFORE_FAILOVER = 3;
    private static int failures;

    public static synchronized void onRequestSuccess() {
        failures = 0;
    }

    public static synchronized void reset() {
        failures = 0;
    }

    public static synchronized void onConnectFailed() {
        failures++;
        if (failures >= FAILURES_BEFORE_FAILOVER) {
            failover();
        }
    }

    public static synchronized void onUnknownHost() {
        failover();
    }

    private static void failover() {
        failures = 0;
        if (ApiUrls.failoverHttpsIp == null || ApiUrls.failoverHttpsIp.length() == 0) {
            return;
        }
        ApiUrls.httpsBaseUrl = "https://" + ApiUrls.failoverHttpsIp + ":" + ApiUrls.failoverHttpsPort;
        ApiUrls.rebuildUrls();
    }
}
