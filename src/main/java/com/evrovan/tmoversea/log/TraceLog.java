package com.evrovan.tmoversea.log;

import com.evrovan.tmoversea.utils.Logger2;

/**
 * Trace lines for following a flow in the log.
 */
public class TraceLog {

    private static final String TAG = "TraceLog";

    public static void write(String message) {
        Logger2.debug(TAG, message);
    }
}
