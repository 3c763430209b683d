package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.MedalBean;

import java.util.List;

/**
 * Gson type token for List<MedalBean>; owner is kept but not read.
 */
class MedalListTypeToken2 extends TypeToken<List<MedalBean>> {
    final MedalListCallback owner;

    MedalListTypeToken2(MedalListCallback owner) {
        this.owner = owner;
    }
}
