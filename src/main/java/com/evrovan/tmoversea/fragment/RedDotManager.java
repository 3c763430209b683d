package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * The red dots of the watch page's functions, as the app keeps them per watch in AppPreferences:
 * friend requests (TCP and push), new SMS in the inbox (TCP 34 "sms") and the new-function tips.
 */
final class RedDotManager {

    private RedDotManager() {
    }

    static int getFriendDotCount(String userId) {
        return AppPreferences.getInstance().getFriendApplysPoint(userId);
    }

    static boolean isFriendDotEnabled(String userId) {
        return AppPreferences.getInstance().isShowHomeApplyNumView(userId);
    }

    static int getSmsBoxDotCount(String userId) {
        return AppPreferences.getInstance().getMsgBoxNewMsgPoint(userId);
    }

    static boolean hasCloudAlbumDot(String userId) {
        return AppPreferences.getInstance().shouldShowCloudAlbumNewFun(userId);
    }

    static boolean hasNewThingsDot(String userId) {
        return AppPreferences.getInstance().shouldShowNewThingsNewFun(userId);
    }

    static boolean hasTeemoNewsDot(String userId) {
        return AppPreferences.getInstance().shouldShowTeemoNewsFun(userId);
    }

    /** The session's token, which the page's own requests send. */
    static String getToken() {
        return AppPreferences.getInstance().getToken();
    }
}
