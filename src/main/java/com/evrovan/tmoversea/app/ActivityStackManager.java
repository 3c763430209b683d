package com.evrovan.tmoversea.app;

import android.app.Activity;

/**
 * Entry point the dialog screens use to join the app's activity stack; it hands on to
 * ActivityStack, so exitApp closes them together with the other screens.
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        ActivityStack.getInstance().addActivity(activity);
    }
}
