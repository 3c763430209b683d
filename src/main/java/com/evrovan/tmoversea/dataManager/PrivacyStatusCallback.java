/*
 * Supplies TypedHttpCallback with the response type BasePageBean of TimoSetPrivacyStatusBean; this
 * class only names the type, and the rest of the response handling is inherited.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.TimoSetPrivacyStatusBean;
import com.evrovan.tmoversea.http.HttpResultListener;
import com.evrovan.tmoversea.http.TypedHttpCallback;

import java.lang.reflect.Type;

final class PrivacyStatusCallback extends TypedHttpCallback<TimoSetPrivacyStatusBean> {

  PrivacyStatusCallback(Context context, String url, boolean needToken, HttpResultListener callback) {
    super(context, url, needToken, callback);
  }

  @Override public Type responseType() {
    return new PrivacyStatusPageTypeToken(this).getType();
  }

}
