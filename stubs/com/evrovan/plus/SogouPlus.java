/*
 * Stand-in (stubs/): the maker's analytics and lifecycle SDK. Nothing is reported anywhere; it
 * counts as set up, since nothing here could set it up, so that the passport SDK can run.
 */
package com.evrovan.plus;

import android.content.Context;
import android.util.Log;

public class SogouPlus {

    public static boolean hasInitialized() {
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onException(Throwable throwable) {
        Log.w("SogouPlus", "exception", throwable);
    }
}
