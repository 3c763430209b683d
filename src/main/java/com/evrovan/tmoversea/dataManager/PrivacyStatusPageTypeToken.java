/*
 * Gson type token for BasePageBean of TimoSetPrivacyStatusBean, returned by
 * PrivacyStatusCallback.responseType to describe the privacy status reply.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.BasePageBean;
import com.evrovan.tmoversea.bean.TimoSetPrivacyStatusBean;

class PrivacyStatusPageTypeToken extends TypeToken<BasePageBean<TimoSetPrivacyStatusBean>> {
  final PrivacyStatusCallback owner;

  PrivacyStatusPageTypeToken(PrivacyStatusCallback owner) {
    this.owner = owner;
  }
}
