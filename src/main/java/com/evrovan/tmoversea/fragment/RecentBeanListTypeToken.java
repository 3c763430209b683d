/*
 * Gson type token for List<RecentBean>, used by RecentsResponseHandler to deserialise the recents
 * array. The subclass keeps the generic element type available at runtime.
 */
package com.evrovan.tmoversea.fragment;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.RecentBean;

import java.util.List;

class RecentBeanListTypeToken extends TypeToken<List<RecentBean>> {

    final RecentsResponseHandler handler;

    RecentBeanListTypeToken(RecentsResponseHandler handler) {
        this.handler = handler;
    }
}
