/*
 * Binder handed to clients of QueryChargeService so they can start or cancel its one-minute query
 * timeout. Each method forwards straight to the service.
 */
package com.evrovan.tmoversea.service;

import android.os.Binder;

import com.evrovan.tmoversea.bean.QueryChargeBean;

public class QueryChargeBinder extends Binder {
    final QueryChargeService service;

    public QueryChargeBinder(QueryChargeService service) {
        this.service = service;
    }

    public void scheduleTimeout(QueryChargeBean bean, int requestId) {
        service.scheduleTimeout(bean, requestId);
    }

    public void cancelTimeout() {
        service.cancelTimeout();
    }

    public void cancelAllTimeouts() {
        service.cancelAllTimeouts();
    }
}
