package com.evrovan.tmoversea.adsorb;

import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * The map overlays' view of the signed-in user, read from the stored preferences.
 */
class UserSession {
    static String getUserId() {
        return AppPreferences.getInstance().getUserId();
    }
}
