package com.evrovan.tmoversea.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "tmoversea";

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
