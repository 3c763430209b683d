package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets the activity's window shrink above the soft keyboard, so comment inputs at the bottom stay
 * in sight.
 */
public class KeyboardResizer {

    public static void assistActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
