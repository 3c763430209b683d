/*
 * Handler that turns a message whose what is 4 into a call to the service's onTimeout, passing the
 * query bean stored in obj. Other messages are ignored.
 */
package com.evrovan.tmoversea.service;

import android.os.Handler;
import android.os.Message;

import com.evrovan.tmoversea.bean.QueryChargeBean;

class QueryChargeHandler extends Handler {

    final QueryChargeService service;

    QueryChargeHandler(QueryChargeService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            service.onTimeout(4, (QueryChargeBean) msg.obj);
        }
    }
}
