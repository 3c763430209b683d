package com.evrovan.tmoversea.standin;

/**
 * Part of the backend stand-in (BackendServer): the app patches published on it, of which the
 * patch query answers the newest.
 */
public class Patches {
    private int latestVersion;
    private String latestUrl;

    /** Publishes a patch; a version not above the newest one is ignored. */
    public synchronized void publish(int version, String url) {
        if (version > latestVersion) {
            latestVersion = version;
            latestUrl = url;
        }
    }

    synchronized int latestVersion() {
        return latestVersion;
    }

    synchronized String latestUrl() {
        return latestUrl;
    }
}
