package com.evrovan.tmoversea.utils;

/**
 * Tagged logging used by the TCP service; hands on to Logger2.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
