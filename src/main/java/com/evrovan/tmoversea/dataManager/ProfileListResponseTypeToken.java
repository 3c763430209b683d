/*
 * Gson type token for List<ProfileBean>; ProfileListCallback uses it to parse the data field
 * before flagging the entries.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ProfileBean;

import java.util.List;

class ProfileListResponseTypeToken extends TypeToken<List<ProfileBean>> {
    final ProfileListCallback owner;

    ProfileListResponseTypeToken(ProfileListCallback owner) {
        this.owner = owner;
    }
}
