/*
 * Gson type token describing List<FlowBean<?>>, which FlowListCallback hands to Gson to parse the
 * dynamics array.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FlowBean;

import java.util.List;

class FlowBeanListType extends TypeToken<List<FlowBean<?>>> {

    final FlowListCallback flowListCallback;

    FlowBeanListType(FlowListCallback flowListCallback) {
        this.flowListCallback = flowListCallback;
    }
}
