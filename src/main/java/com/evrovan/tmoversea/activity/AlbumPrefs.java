package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * The screens' short way to the signed-in user's values in the app's preferences.
 */
final class AlbumPrefs {

    private AlbumPrefs() {
    }

    /** The signed-in user's id. */
    static String getUserId() {
        return AppPreferences.getInstance().getUserId();
    }

    /** The name (without ".jpg") of the photo the camera was last asked to take: its camera time. */
    static String getCaptureName() {
        return String.valueOf(AppPreferences.getInstance().getCameraTime());
    }
}
