/*
 * Gson TypeToken subclass that keeps the generic type TcpCommonBean<FaceTimeTcpBean> for parsing;
 * it holds its owning socket.
 */
package com.evrovan.tmoversea.tcp;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FaceTimeTcpBean;
import com.evrovan.tmoversea.bean.TcpCommonBean;

class FaceTimeTcpType extends TypeToken<TcpCommonBean<FaceTimeTcpBean>> {

    final TcpPackSocket parent;

    FaceTimeTcpType(TcpPackSocket parent) {
        this.parent = parent;
    }
}
