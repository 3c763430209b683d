package com.evrovan.tmoversea.fragment;

/**
 * The account's info came: the watch page is drawn again, as for its watch's info.
 */
class UserInfoCallback extends DeviceInfoCallback {

    UserInfoCallback(HomeMoreFuncitonFragment fragment) {
        super(fragment);
    }
}
