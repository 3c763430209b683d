package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * The session token the data managers send: the one the login stored.
 */
class TokenHolder {
    static String getToken() {
        return AppPreferences.getInstance().getToken();
    }
}
