package com.evrovan.tmoversea.activity;

/**
 * Answer to renaming the family: as for a profile name.
 */
class FamilyUpdateCallback extends ProfileUpdateCallback {

    FamilyUpdateCallback(UpdateNickNameActivity activity) {
        super(activity);
    }
}
