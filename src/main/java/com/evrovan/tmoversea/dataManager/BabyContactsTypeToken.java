/*
 * TypeToken subclass that captures List<ContactBean> so Gson can turn a JSON array into contact
 * beans. It stores the callback that created it.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ContactBean;

import java.util.List;

class BabyContactsTypeToken extends TypeToken<List<ContactBean>> {

    final BabyContactsCallback parent;

    BabyContactsTypeToken(BabyContactsCallback parent) {
        super();
        this.parent = parent;
    }
}
