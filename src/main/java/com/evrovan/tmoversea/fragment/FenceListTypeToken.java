/*
 * Gson type token that carries List<FenceBean> at runtime so the fence JSON array can be
 * deserialized into typed beans.
 */
package com.evrovan.tmoversea.fragment;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FenceBean;

import java.util.List;

class FenceListTypeToken extends TypeToken<List<FenceBean>> {

    final FenceListCallback callback;

    FenceListTypeToken(FenceListCallback callback) {
        this.callback = callback;
    }

}
