package com.evrovan.tmoversea.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The watch answered the charge query in time: the pending timeout is dropped, so no timeout
 * record follows the answer.
 */
class QuerySuccessReceiver extends BroadcastReceiver {

    final QueryChargeService service;

    QuerySuccessReceiver(QueryChargeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.cancelTimeout();
    }
}
