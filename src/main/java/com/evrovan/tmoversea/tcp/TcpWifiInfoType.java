/*
 * Gson TypeToken subclass that keeps the generic type TcpCommonBean<TcpWifiInfoBean> for parsing;
 * it holds its owning socket.
 */
package com.evrovan.tmoversea.tcp;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.evrovan.tmoversea.bean.TcpWifiInfoBean;

class TcpWifiInfoType extends TypeToken<TcpCommonBean<TcpWifiInfoBean>> {

    final TcpPackSocket parent;

    TcpWifiInfoType(TcpPackSocket parent) {
        this.parent = parent;
    }
}
