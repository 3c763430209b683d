package com.evrovan.tmoversea.utils;

import android.os.Build;

/**
 * The phone's system build, which the stats report names.
 */
public class RomUtils {

    /** The build's display name, e.g. "UP1A.231005.007"; blank when the system gives none. */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
