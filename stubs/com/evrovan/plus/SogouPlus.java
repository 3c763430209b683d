// Stand-in for the maker's analytics/lifecycle SDK (not to be had): it keeps whether the app has
// set it up, which screen is in front, and writes reported exceptions to the log; nothing is
// sent anywhere.
package com.evrovan.plus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class SogouPlus {
    private static final String TAG = "SogouPlus";
    private static Context appContext;
    private static String currentPage;

    /** Called once by the Application; the passport SDK refuses to start before it. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized boolean hasInitialized() {
        return appContext != null;
    }

    public static void onException(Throwable throwable) {
        Log.w(TAG, "exception in " + currentPage, throwable);
    }

    public static void onResume(Activity activity) {
        currentPage = activity.getClass().getSimpleName();
    }

    public static void onPause(Activity activity) {
        if (activity.getClass().getSimpleName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
