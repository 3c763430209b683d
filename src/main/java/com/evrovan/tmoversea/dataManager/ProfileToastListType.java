/*
 * Gson type token for List<ProfileBean>; ProfileListToastCallback uses it to parse the saved
 * profile data for its callback.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ProfileBean;

import java.util.List;

class ProfileToastListType extends TypeToken<List<ProfileBean>> {
    final ProfileListToastCallback owner;

    ProfileToastListType(ProfileListToastCallback owner) {
        this.owner = owner;
    }
}
