/*
 * Gson type token for List<MedalBean>; MedalListCallback uses it to parse the data field of a
 * medal response.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.MedalBean;

import java.util.List;

class MedalListResponseTypeToken extends TypeToken<List<MedalBean>> {
    final MedalListCallback owner;

    MedalListResponseTypeToken(MedalListCallback owner) {
        this.owner = owner;
    }
}
