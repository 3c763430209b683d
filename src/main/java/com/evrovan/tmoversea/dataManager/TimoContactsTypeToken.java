/*
 * TypeToken subclass that captures List<ContactBean> so Gson can turn the contacts array into
 * beans. It keeps the callback that created it.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ContactBean;

import java.util.List;

class TimoContactsTypeToken extends TypeToken<List<ContactBean>> {

    final TimoContactInfoCallback parent;

    TimoContactsTypeToken(TimoContactInfoCallback parent) {
        super();
        this.parent = parent;
    }
}
