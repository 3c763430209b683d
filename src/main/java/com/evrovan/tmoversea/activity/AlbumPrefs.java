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
}
