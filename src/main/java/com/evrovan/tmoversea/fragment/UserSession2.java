package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.HomePosition;
import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * The map header's view of the stored session: the login token, and the last position of each
 * watch kept in the preferences (AppPreferences' locations, keyed by the watch's id).
 */
class UserSession2 {
    static String getToken() {
        return AppPreferences.getInstance().getToken();
    }

    static HomePosition getHomePosition(String teemoId) {
        return AppPreferences.getInstance().getLocation(teemoId);
    }

    static void saveHomePosition(String teemoId, HomePosition position) {
        AppPreferences.getInstance().saveLocation(teemoId, position);
    }
}
