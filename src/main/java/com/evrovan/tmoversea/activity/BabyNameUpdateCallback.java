package com.evrovan.tmoversea.activity;

/**
 * Answer to renaming a chat group: as for a profile name.
 */
class BabyNameUpdateCallback extends ProfileUpdateCallback {

    BabyNameUpdateCallback(UpdateNickNameActivity activity) {
        super(activity);
    }
}
