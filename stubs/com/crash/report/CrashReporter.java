/*
 * Stand-in (stubs/): the crash-report kit. Reports can't be sent from here; the user identifier
 * that reports would carry is only written to the log.
 */
package com.crash.report;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashReporter extends Kit {
    public CrashReporter() {
    }

    public static void setUserIdentifier(String identifier) {
        Log.i("CrashReporter", "user identifier " + identifier);
    }
}
