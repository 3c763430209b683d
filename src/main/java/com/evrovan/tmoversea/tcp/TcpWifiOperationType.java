/*
 * Gson TypeToken subclass that keeps the generic type TcpCommonBean<TcpWifiOprationBean> for
 * parsing; it holds its owning socket.
 */
package com.evrovan.tmoversea.tcp;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.evrovan.tmoversea.bean.TcpWifiOprationBean;

class TcpWifiOperationType extends TypeToken<TcpCommonBean<TcpWifiOprationBean>> {

    final TcpPackSocket parent;

    TcpWifiOperationType(TcpPackSocket parent) {
        this.parent = parent;
    }
}
