/*
 * TypeToken subclass that captures List<RingBean> so Gson can parse the rings array. It stores the
 * callback that created it.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.RingBean;

import java.util.List;

class RingsTypeToken extends TypeToken<List<RingBean>> {

    final RingListCallback parent;

    RingsTypeToken(RingListCallback parent) {
        super();
        this.parent = parent;
    }
}
