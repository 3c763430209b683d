/*
 * Gson type token for FirmwareVersionBean. getType() on an instance returns that bean type for
 * deserialising JSON. It also keeps a reference to the fragment.
 */
package com.evrovan.tmoversea.fragment;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FirmwareVersionBean;

class FirmwareVersionTypeToken extends TypeToken<FirmwareVersionBean> {

    final HomeMoreFuncitonFragment fragment;

    FirmwareVersionTypeToken(HomeMoreFuncitonFragment homeMoreFuncitonFragment) {
        this.fragment = homeMoreFuncitonFragment;
    }
}
