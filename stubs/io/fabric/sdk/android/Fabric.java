/*
 * Stand-in (stubs/): the crash-reporting framework's entry point. with() only logs the kits it
 * was handed; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
