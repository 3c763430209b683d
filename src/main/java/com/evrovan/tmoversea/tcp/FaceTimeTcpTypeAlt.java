/*
 * A second Gson TypeToken for the same TcpCommonBean<FaceTimeTcpBean> type as FaceTimeTcpType,
 * also holding its owning socket.
 */
package com.evrovan.tmoversea.tcp;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FaceTimeTcpBean;
import com.evrovan.tmoversea.bean.TcpCommonBean;

class FaceTimeTcpTypeAlt extends TypeToken<TcpCommonBean<FaceTimeTcpBean>> {

    final TcpPackSocket parent;

    FaceTimeTcpTypeAlt(TcpPackSocket parent) {
        this.parent = parent;
    }
}
